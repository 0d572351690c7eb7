/* Stand-in for AndroidUn7zip's ExtractCallback (com.hzy.lib7z, an AAR with a native library that Maven can't serve): the callback class this project extends. */
package com.hzy.lib7z;

public abstract class ExtractCallback implements IExtractCallback {
}
