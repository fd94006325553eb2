package sybeto.chengyun.model;

import java.io.Serializable;

/**
 * The newest message inside SystemMsgModel; the code reads none of its fields.
 */
public class NewMessageModel implements Serializable {
}
