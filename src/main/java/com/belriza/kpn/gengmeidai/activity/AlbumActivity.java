/*
 * Lists every image row from the media store that still has a file on disk, and shows them in a
 * grid backed by the files list. In single mode a tap finishes with that one FileInfo. In multi
 * mode taps toggle isSelected within the remaining quota, and the title button gathers the ticked
 * items through getSelected and finishes with them. The adapter and the activity share the same
 * FileInfo objects, so toggling a flag and calling notifyDataSetChanged is enough to redraw a
 * tick.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.AlbumAdapter;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images, newest first. With "select_single_phtot" a tap
 * returns that picture under "file"; otherwise up to "remain_picture_count" pictures are ticked
 * and "完成" returns them under "file_list". Each picture is uploaded and shown as it is, so its
 * uploadPath is its own path.
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private boolean isSelectSingle;
    /**
     * How many more pictures the caller accepts; without the extra it defaults to 1.
     */
    private int remainPictureCount;
    /**
     * Filled once by loadImages before the adapter is built; the adapter is given this same list.
     */
    private final List<FileInfo> files = new ArrayList<FileInfo>();
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelectSingle = getIntent().getBooleanExtra("select_single_phtot", false);
        remainPictureCount = getIntent().getIntExtra("remain_picture_count", 1);

        if (isSelectSingle) {
            addTitleView(true, null, "相册");
        } else {
            addTitleView(true, null, "相册", "完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelected();
                }
            });
        }
        addContentView(R.layout.activity_album);

        // Must run before the adapter and the empty-state check, which both read files.
        loadImages();
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new AlbumAdapter(this, files);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Either the no-data view or the grid is shown, decided once here; the list is never
        // reloaded.
        findViewById(R.id.album_no_data).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // Ids are the current time plus the row index, giving each FileInfo a distinct id
            // within this list.
            long id = System.currentTimeMillis();
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path and rows whose file has since been deleted, so every
                // listed path exists at load time.
                if (path != null && new File(path).exists()) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.id = id++;
                    fileInfo.path = path;
                    fileInfo.uploadPath = path;
                    files.add(fileInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, which holds the same objects as files, so the toggle
        // below changes files too.
        FileInfo fileInfo = adapter.getItem(position);
        if (isSelectSingle) {
            Intent data = new Intent();
            data.putExtra("file", fileInfo);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The quota only blocks ticking a new picture; unticking is always allowed. E.g. with
        // remainPictureCount 3 and three ticked, a fourth tap shows the toast, but a tap on a
        // ticked one clears it.
        if (!fileInfo.isSelected && getSelected().size() >= remainPictureCount) {
            UIUtils.showToast("最多还能选择" + remainPictureCount + "张图片");
            return;
        }
        fileInfo.isSelected = !fileInfo.isSelected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt on every call by scanning files, so the count is exact but costs one pass per tap.
     */
    private ArrayList<FileInfo> getSelected() {
        ArrayList<FileInfo> selected = new ArrayList<FileInfo>();
        for (FileInfo fileInfo : files) {
            if (fileInfo.isSelected) {
                selected.add(fileInfo);
            }
        }
        return selected;
    }

    private void returnSelected() {
        ArrayList<FileInfo> selected = getSelected();
        if (selected.isEmpty()) {
            UIUtils.showToast("请选择图片");
            return;
        }
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra for the ArrayList.
        data.putExtra("file_list", (Serializable) selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
