package sybeto.chengyun.model;

/**
 * 消息已读
 */
public class EventBus_MessageRead {
}
