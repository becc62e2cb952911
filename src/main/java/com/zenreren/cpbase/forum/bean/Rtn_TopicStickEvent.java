/*
 * An empty class with no fields or methods; an instance holds no data.
 */
package com.zenreren.cpbase.forum.bean;

public class Rtn_TopicStickEvent {
}
