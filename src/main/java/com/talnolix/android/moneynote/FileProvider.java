/*
 * Turns a file path into a shareable content URI. getDatabaseURI wraps the path in a File, and
 * getFileUri asks the androidx FileProvider using this app's authority, which must match the
 * manifest's provider declaration.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.net.Uri;

import java.io.File;

//파일 공유를 위한 Provider 생성 관련
public class FileProvider extends androidx.core.content.FileProvider{

    public Uri getDatabaseURI(Context context, String fileName) {
        File newFile = new File(fileName);
        return getFileUri(context, newFile);
    }

    public Uri getFileUri(Context context, File newFile) {
        return FileProvider.getUriForFile(context, "com.talnolix.android.moneynote.fileprovider", newFile);
    }

}
