// Backend stand-in (not the real server): one handler of an op, an action or a path.
package com.dalvarix.stub;

/**
 * Handles one request. The result is written as: a {@code String} as-is (text), a {@code byte[]} as raw
 * bytes (content type from the magic bytes, e.g. image/png), anything else as Gson JSON (one line, or spread over lines after {@code prettyReplies(true)}).
 * Throw {@link Reply} to answer early (e.g. {@code req.landlord()} throws status 90 for a bad session).
 */
public interface Op {
    Object handle(Req req) throws Exception;
}
