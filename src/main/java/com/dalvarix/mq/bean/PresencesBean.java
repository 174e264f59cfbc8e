/*
 * Declares no fields, so Gson maps nothing into instances of it.
 */
package com.dalvarix.mq.bean;

public class PresencesBean {
}
