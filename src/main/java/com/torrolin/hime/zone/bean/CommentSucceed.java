/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.torrolin.hime.zone.bean;

public class CommentSucceed {
}
