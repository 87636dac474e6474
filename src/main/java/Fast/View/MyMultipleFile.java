/*
 * Keeps a grid of picked images and videos plus tap-to-add tiles: tapping an image add tile opens
 * a photo dialog, tapping a video add tile opens a recording dialog. Each chosen file is appended
 * to the adapter list, the list is rebuilt by resetData, and the optional listener is told the
 * file's type, path and the tapped tile's position. resetData puts images first, then videos,
 * inserting add tiles according to the image limit, the video flag and the two-to-one mode.
 * Deleting a tile removes that position and rebuilds the same way, and the getters read real files
 * back as lists or separator-joined strings.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Config.AppConfig;
import Fast.Dialog.MyPhotoDialog;
import Fast.Dialog.MyVideoRecordDialog;
import Fast.Helper.BitmapHelper;
import Fast.Helper.FileHelper;
import Fast.Helper.MediaStoreHelper;
import Fast.Helper.StrHelper;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

//多文件(图片、视频)共存处理，自动分类图片在上方、视频在下方，可设置图片后加文件、视频后加文件
 public class  MyMultipleFile extends MyGridView   {


    //私有变量
    private Context          mContext;

 
    /**
     * Receives each file chosen through the dialogs; its boolean result is read but does not
     * change what this view does.
     */
    public interface  MultipleFileListener{
          boolean onSelected(FileType fileType, int fileIndex, String filePath);
    }
    private MultipleFileListener mMultipleFileListener;
    public void setMultipleFileListener(MultipleFileListener l){
        mMultipleFileListener= l;
    }



    //文件数据
    public enum   UploadState {
        None,//默认
        Ready,//准备就绪
        Start,//开始上传
        Uploading,//正在上传
        Success, //成功
        Fail     //失败
    }

    public enum   FileType {
        Video,
        Audio,
        Image   ;
    }

    /**
     * One grid entry, either an add tile of a given type or a real file. An http uri fills both
     * addresses; a local file keeps an empty remote address until updateRemoteFile sets it.
     */
    public class FileModel  {
        public  boolean         isAdd = false;               //是否添加按扭
        public  boolean         isHttp = false;               //uri是否http地址
        public  String          fileLocalAddress = "";      //文件本地路径
        public  String          fileRemoteAddress = "";      //文件远程路径
        public  FileType        fileType= FileType.  Image;      //文件类型

        public FileModel(){
            this.fileType =FileType.  Image;
        }
        public FileModel(String uri, FileType    fileType,boolean isHttp){
            this.fileLocalAddress = uri;
            if(isHttp){
                this.fileRemoteAddress = uri;
            }
            this.fileType= fileType;
            this.isHttp=isHttp;
        }
        public FileModel( boolean isAdd, FileType    fileType){
            this.isAdd=isAdd;
            this.fileType= fileType;
        }
    }
    /**
     * Applied at once through resetData; in normal mode the video add tile shows only while no
     * video is present.
     */
    public void setAddVideo(boolean isAddVideo){
        this.isAddVideo=isAddVideo;
        resetData();
    }
    private boolean         isAddVideo=false;
    private int             mMaxImageFileCount=9;//最大图片数量
    private int             mImageTextVisible=View.GONE;//默认不显示图片文字
    private int             mVideoTextVisible=View.GONE;//默认不显示视频文字
    private String          mImageText="添加图片";//默认图片文字
    private String          mVideoText="添加视频";//默认视频文字
    /**
     * When true, the grid holds either images or videos: the image add tile shows only while no
     * video exists, and no video add tile is ever added.
     */
    private boolean         mMode2to1=false;//图片二选一模式
    /**
     * Non-positive counts fall back to 4, not the field's default of 9; the new limit is applied
     * at the next resetData, not here.
     */
    public  void setMaxImageFileCount(int count){
        mMaxImageFileCount=count>0?count:4;
    }
      public void setImageTextVisibility(int visibility){
        mImageTextVisible=visibility;
    }
    public void setImageText(String text){
        mImageText =text;
    }
     public void setVideoTextVisibility(int visibility){
        mVideoTextVisible=visibility;
    }
    public void setVideoText(String text){
        mVideoText =text;
    }
    /**
     * Relies on mPhotoDialog, which initThis creates only outside edit mode.
     */
    public  void setPhotoDlgVideoVisibility(int visibility){
        mPhotoDialog.setVideoVisibility(visibility);
    }
     public  void setMode2to1(boolean is){
          mMode2to1=is;
    }

    public MyMultipleFile(Context context) {
        super(context);
        initThis(context);
    }
    public MyMultipleFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);

    }
    public MyMultipleFile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    /**
     * In edit mode only the context is stored, leaving the adapter and both dialogs null, so the
     * public methods need a real runtime.
     */
    private void initThis(Context context){
        
        mContext =context;
        if (isInEditMode()) {
              return;
        }

        bindPhoto() ;
        bindShortVideoDialog();
        bindMultipleFile();
        setHorizontalSpacing(0);
        setVerticalSpacing(0);
         
    }

     
    //多文件Adapter初始化
    private V1Adapter<FileModel>            mFileData;
    private void  bindMultipleFile(){
        mFileData =new V1Adapter<FileModel>(mContext, R.layout.fast_view_mymultiplefile_item);
        mFileData.bindTo(this);
        mFileData.bindListener(new V1Adapter.V1AdapterListener<FileModel>() {
            @Override
            public void Item_View(ViewHolder holder, FileModel model, final int position) {
                holder.hide("addImage");
                holder.hide("addVideo");
                holder.hide("video");
                holder.hide("del");
                holder.hide("image");
                holder.get("imageText").setVisibility(mImageTextVisible);
                holder.get("videoText").setVisibility(mVideoTextVisible);
                holder.setText("imageText",mImageText);
                holder.setText("videoText",mVideoText);
                ImageView image=holder.getImage(R.id.image);
                switch (model.fileType){
                    case Video:{
                        if(model.isAdd){
                             holder.show("addVideo");
                        }else {
                            holder.show("video");
                            holder.show("image");
                             // Remote files load through the adapter's image helper; local videos
                             // show a thumbnail and local images are decoded at 300 by 300.
                             if(model.isHttp){
                                  mFileData.imageHelper.displayImage(image,model.fileRemoteAddress );
                            }else {
                                 image.setImageBitmap(  MediaStoreHelper.getVideoThumbnail( model.fileLocalAddress ));
                             }
                        }
                    }break;

                    case Image:{
                        if(model.isAdd){
                            holder.show("addImage");
                        }else {
                            holder.show("image");
                            if(model.isHttp){
                                mFileData.imageHelper.displayImage(image,model.fileRemoteAddress );
                            }else {
                                image.setImageBitmap(  BitmapHelper.getBitmap(model.fileLocalAddress,300,300));
                            }
                        }
                    }break;
                }
                // Only real files get a delete button; the captured position indexes the full list
                // including add tiles, and resetData then regroups what is left.
                if(!model.isAdd){
                    holder.show("del");
                    holder.get("del").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFileData.remove(position);
                            resetData();
                        }
                    });
                }
            }

            @Override
            public void Item_Click(ViewHolder holder, FileModel model,  final int position) {

                  // fileIndex remembers the tapped add tile; because the new file is appended and
                  // then regrouped, it ends up at that same position, e.g. with two images the
                  // image add tile is at 2 and the new image lands at 2.
                  if(model.isAdd&& model.fileType==FileType.Image){
                       fileIndex=position;
                      mPhotoDialog.show();
                   }
                  if(model.isAdd&& model.fileType==FileType.Video){
                      fileIndex=position;
                      mVideoRecordDialog.show();
                  }
             }
        });
        resetData();
    }

    //分类加载私有变量初始化
    private  int fileIndex =0;
    //视频拍摄初始化
    public    MyVideoRecordDialog   mVideoRecordDialog;
    private  void bindShortVideoDialog(){
        // The output path is computed once, at initialisation, so this view gives the recorder the
        // same file name for every recording.
        String shortVideo= AppConfig.get(mContext).getCurrCameraDir()+"/"+ FileHelper.getRndFileName()+".mp4";
        mVideoRecordDialog = new MyVideoRecordDialog(mContext);
        mVideoRecordDialog.setOutputFile(shortVideo );
        mVideoRecordDialog.setVideoRecordListener(new MyVideoRecordDialog.MyVideoRecordListener() {
            @Override
            public void onSuccess(String uri) {
                // The clip is added as a local video, the grid regrouped, then the listener gets
                // the last tapped add tile's position.
                addVideoFile(uri,false);
                resetData();
                if(mMultipleFileListener!=null ){
                   boolean ret= mMultipleFileListener.onSelected(FileType.Video,fileIndex,uri);
                   if(!ret){
                       //认为上层已处理
                   }
                }
            }

            @Override
            public void onFail(String error) {
                UtilHelper.showToast(mContext, error);
            }
        });
    }

    //图片初始化
    public MyPhotoDialog                mPhotoDialog;
    private void bindPhoto(){
        mPhotoDialog=new MyPhotoDialog( mContext  );
        mPhotoDialog.setOnVideoListener(new MyPhotoDialog.OnVideoListener() {

            @Override
            public void onSelectedAfter(String uri) {
                // A video chosen in the photo dialog follows the recorded-video path, so fileIndex
                // here is the image add tile's position.
                mPhotoDialog.hide();
                addVideoFile(uri,false);
                resetData();
                if(mMultipleFileListener!=null){
                    boolean ret=mMultipleFileListener.onSelected(FileType.Video,fileIndex,uri);
                    if(!ret){
                    }
                }
            }

            @Override
            public boolean onSelectedBefore() {
                    // Returns true only in two-to-one mode when an image is already present, after
                    // a toast; otherwise false.
                    if(mMode2to1){
                        boolean isHasImage=isHasImage();
                        if(isHasImage){
                            UtilHelper.showToast(mContext,"已添加图片,不可添加短视频");
                        }
                        return isHasImage;
                    }else {
                        return false;
                    }
            }
        });
        mPhotoDialog.setOnPhotoListener(new MyPhotoDialog.OnPhotoListener() {
            @Override
            public void onSelected(String uri) {
                mPhotoDialog.hide();
                addImageFile(uri,false);
                resetData();

                if(mMultipleFileListener!=null){
                     boolean ret=mMultipleFileListener.onSelected(FileType.Image,fileIndex,uri);
                     if(!ret){

                     }
                }
            }
        });
    }

    /**
     * Remote files are regrouped here; local ones are not, so the entry sits after the add tiles
     * until resetData runs, which the dialog callbacks do straight after.
     */
    public void addImageFile(String uri,boolean isHttp){
        FileModel fileModel=new FileModel(uri,FileType.Image,isHttp);
        mFileData.add(fileModel);
        if(isHttp) {
            resetData();
        }
    }
    public void addVideoFile(String uri,boolean isHttp){
        FileModel fileModel=new FileModel(uri,FileType.Video,isHttp);
        mFileData.add(fileModel);
        if(isHttp) {
            resetData();
        }
    }

    /**
     * index counts add tiles too, matching the positions passed to the listener; e.g. with two
     * images then the add tile, index 1 is the second image.
     */
    public void  updateRemoteFile(  int index ,String uri){
        if(mFileData.get(index)!=null){
            mFileData.get(index).fileRemoteAddress=uri;
        }
    }
    /**
     * Removes every file; the grid is rebuilt with its add tiles.
     */
    public void clearFile( ){
        mFileData.clear();
        resetData();
    }
   /**
    * Returns a new list of real files in grid order, images before videos once resetData has run.
    */
   public List<FileModel> getFileList(){
        List<FileModel>  ret= new ArrayList<>();
        for (FileModel model :mFileData.getList()){
            if(!model.isAdd){
                ret.add(model);
            }
        }
        return ret;
    }
    /**
     * Each real file adds split plus its remote address, then the first character is cut; e.g. ","
     * with a.jpg and b.jpg builds ",a.jpg,b.jpg" and returns "a.jpg,b.jpg". Only one character is
     * removed, so split must be one character long.
     */
    public String getFileRemoteStrArray(String split){
        String ret="";
        for (FileModel model :mFileData.getList()){
            if(!model.isAdd){
                ret+=split+model.fileRemoteAddress;
            }
        }
        if(!StrHelper.isEmpty(ret)){
            ret=ret.substring(1,ret.length());
        }
        return ret;
    }
    /**
     * Same joining rule as getFileRemoteStrArray, using local paths.
     */
    public String getFileLocalStrArray(String split){
        String ret="";
        for (FileModel model :mFileData.getList()){
            if(!model.isAdd){
                ret+=split+model.fileLocalAddress;
            }
        }
        if(!StrHelper.isEmpty(ret)){
            ret=ret.substring(1,ret.length());
        }
        return ret;
    }
    /**
     * Old add tiles are dropped and recreated. Example in normal mode, limit 9, isAddVideo true:
     * two images and no video give image, image, image add tile, video add tile; with one video it
     * becomes image, image, image add tile, video.
     */
    private void resetData(){
        List<FileModel> images=new ArrayList<>();
        List<FileModel> videos=new ArrayList<>();
        for (FileModel model :mFileData.getList()){
             if(!model.isAdd){
                  switch (model.fileType){
                      case Video:videos.add(model);break;
                      case Image:images.add(model);break;
                  }
             }

        }
        mFileData.clear();
        mFileData.add(images);
        if(mMode2to1){
            if(videos.size()==0){
                if(images.size()<mMaxImageFileCount) {
                    mFileData.add(new FileModel(true, FileType.Image));
                }
            }
            if(videos.size()>0){
                mFileData.add(videos);
            }
        }else {
            // At the limit the image add tile is left out, e.g. 9 of 9 images leaves no way to add
            // more until one is deleted.
            if(images.size()<mMaxImageFileCount) {
                mFileData.add(new FileModel(true, FileType.Image));
            }
            if(videos.size()==0 && isAddVideo){
                mFileData.add(new FileModel(true, FileType.Video));
            }else {
                mFileData.add(videos);
            }
        }
        mFileData.notifyDataSetChanged();
    }


    //公共方法
    public boolean  isHasVideo(){
         // Add tiles are skipped, so only real files count.
         for (FileModel model :mFileData.getList()){
            if(!model.isAdd){
                if(model.fileType==FileType.Video){
                    return true;
                }
            }
        }

        return  false;
    }
    public boolean  isHasImage(){
        // Used by onSelectedBefore to refuse videos in two-to-one mode; add tiles are skipped.
        for (FileModel model :mFileData.getList()){
            if(!model.isAdd){
                if(model.fileType==FileType.Image){
                    return true;
                }
            }

        }
        return  false;
    }
    
}
