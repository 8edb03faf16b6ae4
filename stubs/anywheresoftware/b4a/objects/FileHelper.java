// Stand-in for a B4A file sharing library: files in a shared folder under the app's files, handed to other apps as
// content:// URIs that its Provider (declared in the manifest) serves.
package anywheresoftware.b4a.objects;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

import anywheresoftware.b4a.BA;

public class FileHelper {
    public String DocumentsPath;
    private String authority;

    private static File sharedFolder(Context context) {
        return new File(context.getFilesDir(), "shared");
    }

    public void Initialize(BA ba) {
        File folder = sharedFolder(ba.context);
        folder.mkdirs();
        DocumentsPath = folder.getPath();
        authority = ba.packageName + ".provider";
    }

    /** Points the intent at the file name of the shared folder, readable by the app that receives it. */
    public void AttachFile(IntentWrapper intent, String name) {
        intent.getObject().setData(Uri.parse("content://" + authority + "/" + Uri.encode(name)));
        intent.getObject().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(sharedFolder(getContext()), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
