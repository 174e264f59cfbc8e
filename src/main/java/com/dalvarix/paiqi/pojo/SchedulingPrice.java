package com.dalvarix.paiqi.pojo;

/**
 * The price schedule a RoomDate reply carries; nothing reads its fields.
 */
public class SchedulingPrice {
}
