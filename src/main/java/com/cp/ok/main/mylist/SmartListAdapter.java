/*
 * Adapts a list of BPModel offers to rows showing a title, a slogan and an icon. getView inflates
 * a new row on every call and tags it with its model, which SmartListActivity reads on click. Each
 * icon loads on its own thread, cached in a large/ folder under the app cache dir and named after
 * the last URL segment. The decoded bitmap is posted to the Handler, which sets it on the
 * ImageView on the thread that created the adapter.
 */
package com.cp.ok.main.mylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.ok.main.ads.BPModel;
import com.cp.ok.main.log.MyLog;
import com.cp.ok.main.util.IOUtils;
import com.cp.ok.main.util.ImageOperation;
import com.cp.ok.main.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class SmartListAdapter extends BaseAdapter {

	public SmartListAdapter(Context ctx, List<BPModel> offerads) {
		this.ctx = ctx;
		this.offerads = offerads;
	}

	Context ctx;
	List<BPModel> offerads;

	public int getCount() {
		return offerads.size();
	}

	public Object getItem(int position) {
		return offerads.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused, so each call inflates a row and starts a new icon thread.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		BPModel model = offerads.get(position);
		View v = View.inflate(ctx,
				Utils.getLayoutId(ctx, "base_offerads_item"), null);
		v.setTag(model);
		ImageView icon = (ImageView) v.findViewById(Utils.getfindId(ctx,
				"id_iv_thumb"));
		TextView title = (TextView) v.findViewById(Utils.getfindId(ctx,
				"id_tv_title"));
		title.setText(model.title);
		TextView text = (TextView) v.findViewById(Utils.getfindId(ctx,
				"id_tv_desc"));
		text.setText(model.slogan);
		loadImageData(icon, model.icon);
		return v;
	}

	/**
	 * Message code 0 carries an Object array of the bitmap and its target ImageView; other codes
	 * are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bitmap currBmp = (Bitmap) ((Object[]) msg.obj)[0];
				ImageView image = (ImageView) ((Object[]) msg.obj)[1];
				image.setImageBitmap(currBmp);
				break;
			}
		}
	};

	private void loadImageData(final ImageView image, final String imageURL) {
		if (imageURL != null) {
			new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					MyLog.d("", ">>>>>>>loadImageData>>>>>>>imageURL:"
							+ imageURL);
					// Creates the cache folder before the file is checked or written.
					new File(ctx.getCacheDir() + "/large/").mkdirs();
					File file = new File(ctx.getCacheDir()
							+ "/large/"
							+ imageURL.substring(imageURL.lastIndexOf("/") + 1,
									imageURL.length()));
					MyLog.d("", ">>>>>>>>>>>>>file:" + file);
					boolean load = false;
					if (!file.isFile()) {
						load = ImageOperation
								.loadImageFromURLSource(ctx, imageURL, ctx
										.getCacheDir() + "/large/");
					} else {
						FileInputStream fis = null;
						// a cached file smaller than 1k is treated as broken
						// and downloaded again.
						int size = -1;
						try {
							fis = new FileInputStream(file);
							// available() is divided by 1000 with integer division, so 999 bytes
							// gives 0 and 4200 gives 4. If the open fails, size stays -1 and the
							// same delete-and-fetch path runs.
							size = fis.available() / 1000;
						} catch (Exception e) {
						} finally {
							IOUtils.closeQuietly(fis);
						}
						if (size <= 0) {
							file.delete();
							load = ImageOperation.loadImageFromURLSource(ctx,
									imageURL,
									ctx.getCacheDir() + "/large/");
						}
					}
					if (!load) {
						bitmap = BitmapFactory.decodeFile(ctx.getCacheDir()
								+ "/large/"
								+ imageURL.substring(imageURL.lastIndexOf("/")
										+ 1, imageURL.length()));
					}
					// Only a decoded bitmap is posted; otherwise the ImageView keeps whatever it
					// shows.
					if (bitmap != null) {
						Message message = handler.obtainMessage(0, new Object[] {
								bitmap, image });
						handler.sendMessage(message);
					}
				}
			}.start();
		}
	}

}
