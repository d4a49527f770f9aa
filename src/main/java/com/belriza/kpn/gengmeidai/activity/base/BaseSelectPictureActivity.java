/*
 * Lets an activity collect pictures from the camera or the album, in single mode when maxPicCount
 * is 1 and in list mode otherwise. showSelectPictureDialog asks the user to pick a source. The
 * camera writes to a temp file whose path survives recreation, and that file is then compressed on
 * a worker thread into picturePath, while the album returns one FileInfo or a list. Results reach
 * subclasses through onPhotoGetComplete in single mode or through the add callbacks in list mode,
 * and photoFiles tracks the list so the album knows how many more may be picked.
 */
package com.belriza.kpn.gengmeidai.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.belriza.kpn.gengmeidai.activity.AlbumActivity;
import com.belriza.kpn.gengmeidai.activity.ImageTouchActivity;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.PictureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectPictureActivity extends BaseActivity implements DialogUtils.OnDialogPictureSelectListener{
    /** 请求码，用于调用camera */
    private final static int REQUESTCODE_CAMERA = 10;
    /** 请求码，用于选择相册 */
    private final static int REQUESTCODE_START_ALBUM_ACTIVITY = 11;
    /** 请求码，用于touch photo */
    private final static int REQUESTCODE_START_IMAGE_TOUCH_ACTIVITY = 12;
    /** 已选择的图片文件 */
    private List<FileInfo> photoFiles = new ArrayList<FileInfo>();
    /** 拍照时照片的保存路径 */
    private String cameraPhotoPath = null;
    /** save local path */
    protected String picturePath = null;
    /** 最多可选择的图片数量 */
    protected int maxPicCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the app on each create; it is the folder prefix for both the camera temp file
        // and the compressed copy.
        picturePath = getKaopuniaoApp().picturePath;
        // The camera may outlive this activity; the path it writes to comes back with the state.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("camera_photo_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_photo_path", cameraPhotoPath);
    }

    /****************************
     * 选择照片，回调           *
     ****************************
     */
    @Override
    public void onCameraClick() {
        startCameraActivityForResult();
    }

    @Override
    public void onAlbumClick() {
        startPhotoWallActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CAMERA:
                    // The compressed copy gets its own timestamped name, separate from the temp
                    // file the camera wrote.
                    final String path = picturePath + System.currentTimeMillis() + ".jpg";
                    showLoading();
                    try {
                        // Compression runs off the UI thread, while the FileInfo is built and the
                        // callbacks run back on the UI thread, where hideLoading also ends the
                        // overlay shown above.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PictureUtils.compressBmpToFile(cameraPhotoPath, new File(path));
                                BaseSelectPictureActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileInfo fileInfo = new FileInfo();
                                        fileInfo.id = System.currentTimeMillis();
                                        fileInfo.uploadPath = path;
                                        // In single mode the photo is handed over and not kept in
                                        // photoFiles, so only list mode counts toward the
                                        // remaining total.
                                        if(maxPicCount == 1){
                                            onPhotoGetComplete(fileInfo);
                                        }else{
                                            onPhotoCameraAddComplete(fileInfo);
                                            photoFiles.add(fileInfo);
                                        }
                                        hideLoading();
                                    }
                                });

                            }
                        }).start();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_START_ALBUM_ACTIVITY:
                    if(maxPicCount == 1){
                        // The extra key depends on the mode that startPhotoWallActivity gave the
                        // album: "file" for one picture, "file_list" for several.
                        FileInfo fileInfo = (FileInfo)data.getSerializableExtra("file");
                        onPhotoGetComplete(fileInfo);
                    }else{
                        List<FileInfo> fileList = (List<FileInfo>)data.getSerializableExtra("file_list");
                        //刷新本地文件列表
                        photoFiles.addAll(fileList);
                        onPhotoAlbumAddComplete(fileList);
                    }
                    break;
                case REQUESTCODE_START_IMAGE_TOUCH_ACTIVITY:
                    // Any RESULT_OK from the image view is taken as deleting the file last opened
                    // by startImageTouchActivity.
                    onPhotoDeleted(currImageTouchFile);
                    photoFiles.remove(currImageTouchFile);
                    break;
            }
        }
    }

    /**
     * Set by startImageTouchActivity and read when that screen returns.
     */
    private FileInfo currImageTouchFile = null;
    /** 启动图片详情页面 */
    protected void startImageTouchActivity(FileInfo imagefile){
        currImageTouchFile = imagefile;
        Intent intent = new Intent(this, ImageTouchActivity.class);
        intent.putExtra("file_path", imagefile.uploadPath);
        startActivityForResult(intent, REQUESTCODE_START_IMAGE_TOUCH_ACTIVITY);
    }


    /**
     * 调用系统相机进行拍照
     */
    protected void startCameraActivityForResult() {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // picturePath is joined without a separator, so it must end with one. The result
            // handler reads this path back from the field, which the instance state keeps.
            cameraPhotoPath = picturePath + "temp" + System.currentTimeMillis() + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + cameraPhotoPath));
            startActivityForResult(intent, REQUESTCODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 启动AlbumActivity，用于从本地相册中获取图片 */
    protected void startPhotoWallActivity() {
        Intent intent = new Intent(this, AlbumActivity.class);
        if(maxPicCount == 1){
            intent.putExtra("select_single_phtot", true);
        }else{
            // For example, with maxPicCount 9 and 3 photos already kept, the album is told that 6
            // more may be picked.
            int remainPicCount = maxPicCount - photoFiles.size();
            intent.putExtra("remain_picture_count", remainPicCount);
        }
        startActivityForResult(intent, REQUESTCODE_START_ALBUM_ACTIVITY);
    }

    //显示选择图片的dialog
    protected void showSelectPictureDialog(){
        DialogUtils.showSelectPictureDialog(this, this);
    }
    /**
     * 获取图片完成的回调<br>
     * 单选时，调用此回调
     * @param file
     */
    protected void onPhotoGetComplete(FileInfo file) {

    }
    /**
     * 从相机获取一张照片后，调用此回调
     * @param file
     */
    protected void onPhotoCameraAddComplete(FileInfo file) {
    }
    /**
     * 从相册添加照片后，调用此回调
     */
    protected void onPhotoAlbumAddComplete(List<FileInfo> fileList) {
    }
    protected void onPhotoDeleted(FileInfo file){}
}
