/* Stand-in for AndroidUn7zip's IExtractCallback (com.hzy.lib7z, an AAR with a native library that Maven can't serve). */
package com.hzy.lib7z;

public interface IExtractCallback {
    void onStart();

    void onGetFileNum(int fileNum);

    void onProgress(String name, long size);

    void onError(int errorCode, String message);

    void onSucceed();
}
