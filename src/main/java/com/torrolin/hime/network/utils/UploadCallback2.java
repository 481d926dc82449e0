/*
 * Success gets two string lists; failure gets one list.
 */
package com.torrolin.hime.network.utils;

import java.util.List;

public interface UploadCallback2 {
    public void success(List<String> okList, List<String> noList);
    public void failure(List<String> noList);
}
