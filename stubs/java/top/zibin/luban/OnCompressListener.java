// Stand-in for Luban's OnCompressListener (library not served): told when compression starts,
// the compressed file when it is written, or the error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
