/*
 * Declares an empty class with no fields or methods.
 */
package com.torrolin.hime.zone.bean;

public class ReleaseSucceedBack {

}
