/*
 * A DialogFragment that lets the user browse folders and pick a file. It is created by
 * FileChooserBuilder, which travels in the fragment arguments under "builder". onCreateDialog
 * lists the folder stored as "current_path", filtered by MIME type and sorted with directories
 * first, and shows the names in a single-choice list. A tap goes to selectItem, which either moves
 * up or into a folder and rebuilds the list in place, or hands a file to the listener and
 * dismisses. currentDir, currentFiles and hasParent are the state these steps share. A leading
 * "..." row, present while hasParent is true, shifts list positions by one.
 */
package app.device.toolkit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class FileChooserDialog extends DialogFragment {

    /**
     * Set only on first creation; null after recreation, so a pick then only closes the dialog.
     */
    public OnFileSelectedListener listener;
    public File currentDir;
    /**
     * Null when the folder cannot be listed, which the list treats as empty.
     */
    public File[] currentFiles;


    public interface OnFileSelectedListener {
        void onFileSelected(FileChooserDialog dialog, File file);
    }


    /**
     * Collects settings and shows the dialog. Only button texts, start path, MIME type and tag go
     * through the Parcel. The activity and listener are lost whenever the arguments are parceled,
     * such as on restore; a recreated dialog does not use the listener.
     */
    public static class FileChooserBuilder
            implements Parcelable {

        public static final Creator<FileChooserBuilder> CREATOR = new Creator<FileChooserBuilder>() {
            @Override
            public FileChooserBuilder createFromParcel(Parcel in) {
                return new FileChooserBuilder(in);
            }

            @Override
            public FileChooserBuilder[] newArray(int size) {
                return new FileChooserBuilder[size];
            }
        };
        public int okButtonTextRes;
        public int cancelButtonTextRes;
        public String startPath;
        public String mimeType;
        public String tag;
        public transient FragmentActivity activity;
        public OnFileSelectedListener listener;

        /**
         * Defaults are the system OK and Cancel strings, the external storage root as start path,
         * and no MIME filter, which shows all files; tag stays null unless the field is assigned.
         */
        public <ActivityType extends FragmentActivity> FileChooserBuilder(FragmentActivity activity) {
            this.activity = activity;
            this.cancelButtonTextRes = android.R.string.cancel;
            this.okButtonTextRes = android.R.string.ok;
            this.startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.mimeType = null;
        }

        public FileChooserBuilder(Parcel in) {
            okButtonTextRes = in.readInt();
            cancelButtonTextRes = in.readInt();
            startPath = in.readString();
            mimeType = in.readString();
            tag = in.readString();
        }

        public FileChooserBuilder setStartPath(String startPath) {
            // A null start path falls back to the filesystem root.
            this.startPath = (startPath != null ? startPath : File.separator);
            return this;
        }

        /**
         * Until the arguments are parceled, getBuilder returns this same instance, which is how
         * activity and listener reach the first onCreateDialog.
         */
        public FileChooserDialog show() {
            // Create the dialog instance and set its builder
            FileChooserDialog dialog = new FileChooserDialog();
            Bundle args = new Bundle();
            args.putParcelable("builder", this);
            dialog.setArguments(args);

            // Show the dialog, removing any previous one with the same tag
            FragmentActivity activity = this.activity;
            String tag = dialog.getBuilder().tag;

            FragmentManager manager = activity.getSupportFragmentManager();
            // A fragment already shown under the same tag is dismissed and removed first; the cast
            // requires it to be a DialogFragment.
            Fragment frag = manager.findFragmentByTag(tag);
            if (frag != null) {
                ((DialogFragment) frag).dismiss();

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.remove(frag);
                ft.commit();
            }
            dialog.show(activity.getSupportFragmentManager(), tag);

            return dialog;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(okButtonTextRes);
            dest.writeInt(cancelButtonTextRes);
            dest.writeString(startPath);
            dest.writeString(mimeType);
            dest.writeString(tag);
        }
    }


    public static final int DEFAULT_INDEX = 0;

    public File[] listFilesFiltered(String mimeTypeFilter) {
        File[] files = currentDir.listFiles();
        ArrayList<File> finalFiles = new ArrayList<>();
        if (files != null) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            for (File f : files) {
                if (f.isDirectory()) {
                    finalFiles.add(f);
                    continue;
                }

                if (mimeTypeFilter != null && !mimeTypeFilter.equals("*/*")) {
                    // The extension is read from the URI form of the file, after its last dot; a
                    // name with no known extension is dropped whenever a filter applies.
                    String uri = f.toURI().toString();
                    int lastDot = uri.lastIndexOf('.');
                    boolean add = false;
                    if (lastDot != -1) {
                        String ext = uri.substring(lastDot + 1);
                        String fileType = map.getMimeTypeFromExtension(ext);
                        if (fileType != null) {
                            if (fileType.equals(mimeTypeFilter)) {
                                add = true;
                            } else {
                                int lastSlash = mimeTypeFilter.lastIndexOf('/');
                                if (lastSlash != -1) {
                                    String typePart = mimeTypeFilter.substring(0, lastSlash);
                                    String subtypePart = mimeTypeFilter.substring(lastSlash + 1);

                                    if (subtypePart.equals("*")) {
                                        int fileTypeSlash = fileType.lastIndexOf('/');
                                        if (fileTypeSlash != -1) {
                                            String fileTypePart = fileType.substring(0, fileTypeSlash);
                                            if (fileTypePart.equals(typePart)) {
                                                add = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!add) continue;
                }
                finalFiles.add(f);
            }
            // Directories come before files, and each group is in case-sensitive name order.
            Collections.sort(finalFiles, new FileNameComparator());
            return finalFiles.toArray(new File[finalFiles.size()]);
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // From API 23 on, a missing read permission yields a plain error alert instead of the
        // chooser, and the checks below are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        getActivity());
                AlertDialog.Builder alertParams = alertDialog;
                alertParams.setTitle("Error");
                alertParams.setMessage("No read storage permission.");
                alertDialog.setPositiveButton(android.R.string.ok, null);
                alertDialog.setCancelable(false);
                return alertDialog.create();
            }
        }
        if (getArguments() == null || !getArguments().containsKey("builder"))
            throw new IllegalStateException("You must create a LFileChooserDialog using the Builder.");
        // Seeded with the start path only once; selectItem later overwrites it, so a recreated
        // dialog reopens at the last visited folder.
        if (!getArguments().containsKey("current_path"))
            getArguments().putString("current_path", getBuilder().startPath);

        // The listener belongs to the screen that opened the chooser, so a chooser recreated
        // after a rotation or a restore has none: a pick there only closes it.
        listener = savedInstanceState == null ? getBuilder().listener : null;
        currentDir = new File(getArguments().getString("current_path"));
        // False at the filesystem root, which removes the "..." row.
        hasParent = currentDir.getParent() != null;
        currentFiles = listFilesFiltered(getBuilder().mimeType);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, Arrays.asList(getItemNames()));
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        AlertDialog.Builder dialogParams = dialog;
        dialogParams.setTitle(currentDir.getAbsolutePath());
        // -1 leaves no row checked. After the first navigation, selectItem puts an
        // ItemClickListener on the list view in place of this handler.
        dialogParams.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectItem(FileChooserDialog.this, i);
            }
        });
        dialog.setNegativeButton(getBuilder().cancelButtonTextRes, null);
        dialog.setCancelable(false);
        // The positive button exists only when the MIME type equals this exact string; pressing it
        // hands the current directory itself, not a file, to the listener.
        if ("#######".equals(getBuilder().mimeType)) {
            dialog.setPositiveButton(getBuilder().okButtonTextRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("#######".equals(getBuilder().mimeType)) {
                        if (listener != null) listener.onFileSelected(FileChooserDialog.this, FileChooserDialog.this.currentDir);
                        FileChooserDialog.this.dismiss();
                    }
                }
            });
        }

        return dialog.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final FileChooserBuilder getBuilder() {
        return getArguments().getParcelable("builder");
    }

    /**
     * With hasParent set and files [a, b], this gives ["...", "a", "b"], matching the which - 1
     * index used in selectItem.
     */
    public String[] getItemNames() {
        if (currentFiles == null)
            return new String[0];

        String[] values = new String[currentFiles.length + (hasParent ? 1 : 0)];
        if (hasParent)
            values[0] = "...";
        for (int i = 0; i < currentFiles.length; i++) {
            values[i + (hasParent ? 1 : 0)] = currentFiles[i].getName();
        }
        return values;
    }

    /**
     * Overwritten in onCreateDialog before the list is built.
     */
    public boolean hasParent = true;
    public static class FileNameComparator implements Comparator<Object> {
        @Override
        public int compare(Object arg0, Object arg1) {
            File f1 = (File) arg0;
            File f2 = (File) arg1;
            if (f1.isDirectory() && !f2.isDirectory())
                return -1;
            else if (!f1.isDirectory() && f2.isDirectory())
                return 1;
            return f1.getName().compareTo(f2.getName());
        }
    }

    /**
     * Position 0 is the "..." row while hasParent is true. Any other position opens the matching
     * entry of currentFiles.
     */
    public static void selectItem(FileChooserDialog dialog, int which) {
        if (dialog.hasParent && which == 0) {
            dialog.currentDir = dialog.currentDir.getParentFile();
            // Going up into "/storage/emulated" skips one more level, to its parent.
            if (dialog.currentDir.getAbsolutePath().equals("/storage/emulated")) {
                dialog.currentDir = dialog.currentDir.getParentFile();
            }
            dialog.hasParent = dialog.currentDir.getParent() != null;
        } else {
            // The index drops by one when the "..." row is shown. hasParent is set to true because
            // a child of currentDir always has a parent.
            dialog.currentDir = dialog.currentFiles[dialog.hasParent ? which - 1 : which];
            dialog.hasParent = true;
            if (dialog.currentDir.getAbsolutePath().equals("/storage/emulated")) {
                // Entering "/storage/emulated" jumps straight to the external storage directory.
                dialog.currentDir = Environment.getExternalStorageDirectory();
            }
        }

        // A file ends the dialog. A folder is refreshed in place: the title, the saved
        // "current_path", a new adapter, and a fresh click listener that routes later taps back
        // here.
        if (dialog.currentDir.isFile()) {
            if (dialog.listener != null) dialog.listener.onFileSelected(dialog, dialog.currentDir);
            dialog.dismiss();
        } else {
            dialog.currentFiles = dialog.listFilesFiltered(dialog.getBuilder().mimeType);
            AlertDialog alertDialog = (AlertDialog) dialog.getDialog();
            alertDialog.setTitle(dialog.currentDir.getAbsolutePath());
            dialog.getArguments().putString("current_path", dialog.currentDir.getAbsolutePath());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(dialog.getContext(),
                    android.R.layout.simple_list_item_1, Arrays.asList(dialog.getItemNames()));
            alertDialog.getListView().setAdapter(adapter);
            alertDialog.getListView().setOnItemClickListener(new ItemClickListener(dialog));
        }
    }
}
