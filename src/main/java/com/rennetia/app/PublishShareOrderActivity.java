/*
 * Shows the winning record passed in the intent, lets the user pick up to nine photos from a grid,
 * and publishes a share order with text and photos. The photos live in the static PhotoAlbumConfig
 * state. Publishing is a chain of requests: onPublishClick starts uploadNextPhoto, each upload
 * response in onTaskFinished either sends the next photo or calls submitShareOrder, and the save
 * response ends the chain. uploadIndex and uploadedImageIds carry the chain's progress between
 * responses. The progress dialog is built through showDialog and onCreateDialog.
 */
package com.rennetia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.ActionSheetDialog;
import com.priledor.photoalbum.PhotoAlbumConfig;
import com.priledor.photoalbum.PhotoAlbumManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskListener;
import com.rennetia.net.HandlerRegistry;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.util.StaticGridView;
import com.rennetia.app.entity.WinningRecordEntity.WinningRecordItemEntity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/***
 * 发表订单分享
 * @category  Activity
 */
@ContentView(R.layout.publish_share_activity)
@SuppressLint("HandlerLeak")
public class PublishShareOrderActivity extends Activity implements TaskListener {

	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.winning_photos_grid)
	private StaticGridView photoGrid;
	PhotoGridAdapter photoAdapter;
    ActionSheetDialog photoPickerDialog;
    
	/**
	 * Set from the intent in showWinningRecord; submitShareOrder later reads the goods id and
	 * period number from it.
	 */
	private WinningRecordItemEntity winningRecord;
	
	/**
	 * Assigned in onCreateDialog, which showDialog calls the first time a given id is shown; later
	 * shows of that id reuse the same dialog.
	 */
	protected ProgressDialog progressDialog;
	
	/**当前上传的图片序号*/
	int uploadIndex = 0;
	/**上传成功的图片ID列表*/
	ArrayList<String> uploadedImageIds = new ArrayList<String>();
	
	/**拍照选择获取到的照片临时路径*/
	String cameraImagePath;
	/**
	 * Captured from txt_content on publish and sent as the "content" parameter.
	 */
	private String shareContent;
	
	/**
	 * Holds the PhotoPreviewDeleteHandler built in setupPhotoGrid; onDestroy registers null in its
	 * place.
	 */
	protected Handler handler;
	
    /**
	 * 显示中奖记录的基本信息
	 */
	private void showWinningRecord() {
		// Set before anything else, so leaving with the back button hands the caller a canceled
		// result.
		this.setResult(RESULT_CANCELED);
		// Requires extras holding a serializable WinningRecordItemEntity under this key; without
		// extras, getExtras() returns null and this line throws.
		winningRecord = (WinningRecordItemEntity) getIntent().getExtras().getSerializable("winning_record_entity");
		TextView txtProductName = (TextView) findViewById(R.id.txt_product_name);
		txtProductName.setText(winningRecord.getItem().getName());
		
		TextView txtNumber = (TextView) findViewById(R.id.txt_join_count);
		// Shows the number in red, followed by the unit string.
		txtNumber.setText(Html.fromHtml("<font color=\"#FD2841\">" + winningRecord.getNumber() + "</font>" + getResources().getString(R.string.yuan_unit)));
		
		TextView txtLuckyNo = (TextView) findViewById(R.id.txt_lucky_no);
		txtLuckyNo.setText(String.valueOf(winningRecord.getLuckyNumber()));
		
		TextView txtEndDatetime = (TextView) findViewById(R.id.txt_end_datetime);
		txtEndDatetime.setText(AppUtils.formatDateMinute(winningRecord.getAnnounceDate()));
	}
	
	/**
	 * Reads the photo at uploadIndex before advancing it, so after the call uploadIndex counts
	 * photos already sent; onTaskFinished compares it with bitmaps.size() to decide whether
	 * all have been sent. The photo is sent as a Base64 JPEG, as the avatar upload does.
	 */
	final void uploadNextPhoto(){
		HashMap<String,Object> params = new HashMap<String,Object>();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Compresses at full quality; the bitmap is picked by the index that has not yet been
		// advanced.
		getCurrentImage().compress(Bitmap.CompressFormat.JPEG, 100, stream);
		params.put("imgStr", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
		params.put("resourceType", "2");
		uploadIndex++;
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_UploadPhoto, params,this);
	}
    private void submitShareOrder() {
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("goodsId",winningRecord.getItem().getId());
		params.put("content",this.shareContent);
		params.put("periodsNumber",winningRecord.getPeriodsNumber());
		// Sends the ids joined by commas, in the order the uploads answered.
		params.put("imgIds",this.joinImageIds());
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveShareOrder, params,this);
	}
	private Bitmap getCurrentImage(){
		if(uploadedImageIds == null) uploadedImageIds = new ArrayList<String>();
		// uploadIndex must stay below bitmaps.size() or get throws; onTaskFinished only calls for
		// another upload while it is below.
		return PhotoAlbumConfig.bitmaps.get(uploadIndex);
	}
	private String joinImageIds(){
		if(uploadedImageIds == null || uploadedImageIds.size() == 0) return "";
		// Ids ["7","9"] build "7,9," and the trailing comma is cut to give "7,9".
		String result = "";
		for(String imageId: uploadedImageIds){
			result += imageId + ",";
		}
		if(result.contains(",")) result = result.substring(0,result.length() - 1);
		return result;
	}
	
	/**
	 * 初始化照片组件
	 */
	private void setupPhotoGrid() {
		photoAdapter = new PhotoGridAdapter(this,this);
		photoAdapter.refresh();

		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));
		
		// The handler is registered with the shared registry so photo preview deletions can reach this
		// screen.
		this.handler = new PhotoPreviewDeleteHandler(this);
		HandlerRegistry.getInstance().register(handler);

	}
    /**
     * 显示照片选择器 
     */
	final void showPhotoPicker() {
		// The action sheet is built once and reused on later clicks.
		if(photoPickerDialog == null){
			photoPickerDialog = new ActionSheetDialog(this);
			photoPickerDialog.setOnItemClickListener(new PublishPhotoPickListener(this));
		}
		photoPickerDialog.show();
	}
	/**
	 * 发布按钮单击事件
	 */
	private void onPublishClick() {
		this.shareContent = ((EditText)findViewById(R.id.txt_content)).getText().toString();
		// Content is checked before photos, so only one toast shows per click.
		if(TextUtils.isEmpty(this.shareContent)){
			com.rennetia.app.util.AppUtils.showToastById(R.string.no_content_to_share);
		}else if(PhotoAlbumConfig.bitmaps == null || PhotoAlbumConfig.bitmaps.size() < 1){
			com.rennetia.app.util.AppUtils.showToastById(R.string.no_image_to_share);
		}else{
			// Id 100 is not 1002, so onCreateDialog makes this dialog cancelable with the back
			// key.
			this.showProgressDialog(100);
			if(PhotoAlbumConfig.bitmaps!=null && PhotoAlbumConfig.bitmaps.size() > 0){
				this.uploadNextPhoto();
			}else{
				this.submitShareOrder();
			}
		}
	}
	public void hideProgressDialog(){
		try{
			if(this.progressDialog != null && this.progressDialog.isShowing()){
				this.progressDialog.cancel();
			}
		}catch (Exception e) {
			// ignore
		}
	}
	public void showProgressDialog(int id){
		try{
			this.showDialog(id);
			if(progressDialog != null){
				// Swaps in the loading layout after the dialog is shown.
				progressDialog.setContentView(R.layout.loading_progress_view);
			}
		}catch (Exception e) {
			
		}
	}
	@Override
	public void onTaskStart(TaskType taskType) {
		
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean success) {
		// A null result only hides the dialog, leaving uploadIndex and the collected ids as they
		// are.
		if(result == null){
			this.hideProgressDialog();
		}else if(result instanceof Error){
            this.hideProgressDialog();
			// A failed upload opens a dialog with cancel and retry buttons and keeps the ids and
			// index already reached.
			if(taskType == TaskType.TaskOrMethod_UploadPhoto){
				new AlertDialog.Builder(this)
			    .setMessage("上传失败，请稍后重试")                                   
			    .setNegativeButton(R.string.cancel, new UploadFailedCancelListener(this))
			    .setPositiveButton(R.string.publish_new_share, new UploadRetryDialogListener(this))
			    .show();
			}else{
				// Any other failure resets the chain, so the next publish uploads every photo
				// again from the first.
				this.uploadedImageIds.clear();
				this.uploadIndex = 0;
				Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}else{
			switch (taskType) {
			case TaskOrMethod_UploadPhoto:
				// Only a JSONObject carrying "item" moves the chain on to the next step.
				if(result instanceof JSONObject && ((JSONObject)result).has("item")){
					JSONObject itemObject = ((JSONObject)result).optJSONObject("item");
					if(uploadedImageIds == null) uploadedImageIds = new ArrayList<String>();
					// Uploads are sent one at a time, so ids are added in the same order as the
					// photos.
					uploadedImageIds.add(itemObject.optString("id"));
					

					// uploadIndex was advanced when the upload was sent, so with 3 photos the third
					// response arrives with uploadIndex 3 and triggers the submit.
					if(uploadIndex == PhotoAlbumConfig.bitmaps.size()){
						this.submitShareOrder();
					}else{
						this.uploadNextPhoto();
					}
				}
				break;
			case TaskOrMethod_SaveShareOrder:
				this.hideProgressDialog();
				if(result instanceof JSONObject){
					AppUtils.hideKeyboard(this);
					Toast.makeText(this, getResources().getString(R.string.publish_share_ok), Toast.LENGTH_SHORT).show();
					// A new Handler created here is bound to the main thread's looper, so
					// FinishPublishRunnable runs on it 800 ms after the toast.
					new Handler().postDelayed(new FinishPublishRunnable(this), 800L);
				}else{
					Toast.makeText(this, R.string.publish_share_error, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTaskCancelled(TaskType taskType) {
		
	}
	/**
	 * 选择结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach the switch.
		if (resultCode == RESULT_OK && resultCode!= Activity.RESULT_CANCELED) {

			switch (requestCode) {
			case 10010:
					// Request 10010 only redraws the grid from the current PhotoAlbumConfig state.
					photoAdapter.refresh();
				break;
			case 10011:
				// The camera photo is added only while fewer than 9 are held, keeping the limit of
				// 9 set through maxIndex. It joins the album's photos in paths, which the grid
				// decodes; it has no media id, so its id is empty.
				if (PhotoAlbumConfig.paths.size() < 9 && resultCode == RESULT_OK) {
					PhotoAlbumConfig.paths.add(cameraImagePath);
					PhotoAlbumConfig.ids.add("");
				}
				photoAdapter.refresh();
				
				break;

			default:
				break;
			}
		}
	}
	
	@OnClick(value={R.id.btn_back,R.id.btn_publish})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_publish:
			this.onPublishClick();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Must run before showWinningRecord and setupPhotoGrid, because setupPhotoGrid uses the
		// injected photoGrid.
		ViewUtils.inject(this);

		showWinningRecord();
		setupPhotoGrid();
		PhotoAlbumConfig.maxIndex = 8;//最多9张
	}
	/***
	 * 创建进度对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Hides any dialog still showing before a new one is built.
		this.hideProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Id 1002 gives a dialog the back key cannot cancel; any other id is cancelable and
		// reports to DialogCancelListener.
		if(id == 1002){
			progressDialog.setCancelable(false);
		}else{
			progressDialog.setCancelable(true);
		}
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		return progressDialog;
	}
	/**
	 * PhotoAlbumConfig holds static state shared across screens, so it is emptied and replaced
	 * here to keep the next screen from seeing this screen's photos; the handler registered in
	 * setupPhotoGrid is dropped with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerRegistry.getInstance().register(null);
        // The list is emptied and then replaced, so other holders of the old list also see it
        // empty.
        if (PhotoAlbumConfig.albumItems.size() != 0) {
            PhotoAlbumConfig.albumItems.clear();
            PhotoAlbumConfig.albumItems = new ArrayList<>();
        }
        PhotoAlbumConfig.selectedCount = 0;
        PhotoAlbumConfig.maxIndex = 8;
        PhotoAlbumManager.reset();
	}
}
