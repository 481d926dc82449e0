/*
 * Empty FileProvider subclass; all URI-sharing behaviour comes from the support library.
 */
package com.torrolin.hime.widget;

import android.support.v4.content.FileProvider;

public class ImageFileProvider extends FileProvider {
}
