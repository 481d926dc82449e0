/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where camera photos
 * go. isPublic picks the shared Pictures folder (else the app's own), directory a folder inside it,
 * authority the FileProvider that hands the camera the file.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
