/* Stand-in for the ShareSDK social sharing SDK (not served by any registry): only the members the app calls. */
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String text;
		private String comment;
		private String url;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
