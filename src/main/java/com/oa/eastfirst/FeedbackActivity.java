/*
 * Collects user feedback: free text, an optional contact, at least one of four toggleable
 * categories shown in a grid, and an optional picture picked through a popup and returned in
 * onActivityResult. A picked picture is downsampled to a size limit derived from the GL max
 * texture size, rotated by its recorded orientation, shown, and saved to a file whose path also
 * marks that a picture exists. Submitting reads the fields, then validates content, a 60-second
 * cooldown kept in preferences and the category selection before starting the upload task. A
 * success response stores the time that drives that cooldown.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.adapter.FanpaiAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.common.TaskExecutor;
import com.oa.eastfirst.entity.FanpaiBO;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.ui.widget.ToastUtil;
import com.oa.eastfirst.util.BitmapHelper;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.ImageFileUtils;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.view.PicturePopup;
import com.cyralin.weatherexpress.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackActivity extends BaseXINActivity {

	private ImageView leftButton;
	private TextView titleView;
	private EditText contactEdit, suggestionEdit;
	private TextView submitButton;
	TextView wordCountView;
	/**
	 * Trimmed copies of the two text fields, refreshed by readInputs right before validateInput
	 * reads them.
	 */
	String suggestionText, contactText;
	PicturePopup picturePopup;
	private View bottomAnchor;
    private TextView addPicText;

	LoadingDialog loadingDialog;

	private RelativeLayout contactLayout;
	private Drawable normalDrawable;
	private Drawable focusDrawable;
    ImageView imageView;
    /**
     * Set once a picture has been decoded; updatePicTextVisibility hides the add-picture hint
     * while it is true.
     */
    boolean hasPicture;
    /**
     * Fallback longest-side limit in pixels, used when the texture-size query returns 0.
     */
    private static final int DEFAULT_MAX_SIZE = 400;
    /**
     * Cap on the queried texture size, so a very large GL limit still yields at most 4096 pixels
     * per side.
     */
    private static final int MAX_TEXTURE_LIMIT = 4096;
    Bitmap selectedBitmap;
    FanpaiAdapter picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		DensityUtil.initPage(this);
		initTitleBar();
		initViews();
		bindListeners();
	}

	/**
	 * Builds the picture popup lazily on first use, anchored to the bottom anchor view, and reuses
	 * it afterwards; the selection callback takes no action here.
	 */
	final void showPopup() {
		if (picturePopup == null) {
            if (bottomAnchor != null) {
                picturePopup = new PicturePopup(bottomAnchor, this, new PopEventListener() {
                    public void onItemSelected(int type) {
                    }
                });
            }
        }
		picturePopup.show();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.title_feedback));
	}

	private void initViews() {
        bottomAnchor = findViewById(R.id.bottom_anchor);
        suggestionEdit = (EditText) findViewById(R.id.edit_suggestion);
		contactEdit = (EditText) findViewById(R.id.edit_contact);
		wordCountView = (TextView) findViewById(R.id.text_numofword);
		submitButton = (TextView) findViewById(R.id.btn_submit);
		contactLayout = (RelativeLayout) findViewById(R.id.rl_text_usr);
		normalDrawable = getResources().getDrawable(R.drawable.feedback_text_normal_sharp);
		focusDrawable = getResources().getDrawable(R.drawable.feedback_text_focus_sharp);

        GridView gridView = (GridView) findViewById(R.id.gridview);

        // The grid starts with the four default categories; each tap asks the adapter to toggle
        // that position, and validateInput later reads the selection back through getItems.
        ArrayList<FanpaiBO> picArray = new ArrayList<>();
        addDefaultItems(picArray);
        picAdapter = new FanpaiAdapter(this, picArray);
        gridView.setAdapter(picAdapter);
        gridView.requestLayout();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<FanpaiBO> shopCartList = FeedbackActivity.this.picAdapter.getItems();
                FeedbackActivity.this.picAdapter.toggleItem(position, shopCartList);
            }
        });
        this.imageView = (ImageView) findViewById(R.id.select_from_gallery);
        this.addPicText = (TextView) findViewById(R.id.add_pic_text);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.showPopup();
            }
        });
	}

    final void updatePicTextVisibility() {
        if(this.hasPicture) {
            this.addPicText.setVisibility(View.GONE);
        } else {
            this.addPicText.setVisibility(View.VISIBLE);
        }
    }

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only request code 9162 with RESULT_OK (-1) is handled; a cancelled pick leaves the
		// current picture untouched.
		if (requestCode == 9162 && resultCode == -1) {
			loadPicture(data.getData());
		}
	}

    /**
     * Returns a filtered copy of bm rotated by degree; if allocation fails with OutOfMemoryError
     * the original comes back unrotated. When a new bitmap was produced the source is recycled, so
     * callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // For 0 degrees the platform may return the source object itself, so recycling is guarded
        // by an identity check to avoid recycling the bitmap being returned.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Decodes the chosen image in two passes: calculateSampleSize reads only the bounds, then a
     * fresh stream is opened because the first one has been consumed and closed. A null uri, a
     * decode that yields null, or an IOException leaves the fields unchanged; otherwise the
     * rotated bitmap is saved and imagePath, selectedBitmap, the image view and hasPicture are
     * updated.
     */
    private void loadPicture(Uri uri) {
        InputStream input = null;
        if (uri != null) {
            // The rotation is read from the path resolved for the uri before decoding and applied
            // after decoding.
            float degree = ImageFileUtils.readDegree(ImageFileUtils.getPath(FeedbackActivity.this, this.getContentResolver(), uri));
            try {
                int sampleSize = calculateSampleSize(uri);
                input = this.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap decoded = BitmapFactory.decodeStream(input, null, options);
                if (decoded == null) {
                    return;
                }
                Bitmap bitmap = rotateBitmapByDegree(decoded, (int) degree);
                File tempPicutureFile = BitmapHelper.saveBitmap("blurDir", "lastfeedback_pic.png", bitmap);
                // validateInput checks imagePath, so a picture alone is enough to submit without
                // text.
                this.imagePath = tempPicutureFile.getPath();
                this.selectedBitmap = bitmap;
                this.imageView.setImageBitmap(bitmap);
                this.hasPicture = true;
                this.updatePicTextVisibility();
            } catch (IOException ioException) {
            } finally {
                ImageFileUtils.closeQuietly(input);
            }
        }
    }

    /**
     * Picks the smallest power-of-two inSampleSize that brings both sides within getMaxBitmapSize.
     * Example: 5000x3000 with a 4096 limit: 5000/1 > 4096 so the size becomes 2, and 2500 and 1500
     * both fit, giving 2. With the 400 fallback, 1200x900 goes 1, 2, 4 (300x225). If the bounds
     * can't be read, outWidth and outHeight are -1, the loop never runs and the result is 1.
     */
    private int calculateSampleSize(Uri uri) throws IOException {
        InputStream input = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            input = this.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            ImageFileUtils.closeQuietly(input);
        }
        int maxSize = getMaxBitmapSize();
        int sampleSize = 1;
        while (options.outHeight / sampleSize > maxSize
                || options.outWidth / sampleSize > maxSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * Uses the GL max texture size capped at MAX_TEXTURE_LIMIT, or DEFAULT_MAX_SIZE when the query
     * gives 0.
     */
    private int getMaxBitmapSize() {
        int maxSize = queryMaxTextureSize();
        return maxSize == 0 ? DEFAULT_MAX_SIZE : Math.min(maxSize,
                MAX_TEXTURE_LIMIT);
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE into a one-element array that starts at 0, so if the query writes
     * nothing the result is 0 and getMaxBitmapSize falls back.
     */
    private int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * Empty until a picture is saved; validateInput treats null or empty as no picture.
     */
    String imagePath = "";

	/**
	 * Seeds the category grid with four named entries, each paired with an ARGB color value passed
	 * to FanpaiBO.
	 */
	private void addDefaultItems(final List<FanpaiBO> fanpaiBOs) {
		fanpaiBOs.add(new FanpaiBO("天气", 0xFF7FB186));
		fanpaiBOs.add(new FanpaiBO("界面", 0xFFFFFF00));
		fanpaiBOs.add(new FanpaiBO("体验", 0xFFAE5116));
		fanpaiBOs.add(new FanpaiBO("BUG", 0x7A1C27));
	}

	protected static final String nullString = null;

	private void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		suggestionEdit.addTextChangedListener(new TextWatcher() {
			@Override public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the full current text length after each edit, not the trimmed
				// length used for validation.
				wordCountView.setText(String.valueOf(s.length()));
			}
		});
		// readInputs must run first so validateInput sees the current field values rather than
		// those from the previous tap.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				readInputs();
				if (validateInput()) {
					uploadFeedback();
				}
			}
		});

		// Swaps the contact row's background between the focus and normal drawables loaded in
		// initViews.
		contactEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					contactLayout.setBackgroundDrawable(focusDrawable);
				} else {
					contactLayout.setBackgroundDrawable(normalDrawable);
				}
			}
		});
	}

    final void readInputs() {
        this.suggestionText = this.suggestionEdit.getText().toString().trim();
        this.contactText = this.contactEdit.getText().toString().trim();
    }

    /**
     * Returns true only when three checks pass in order: there is text or a saved picture; at
     * least 60000 ms have passed since lastFeedbackTime, where 0 means never sent; and at least
     * one category is selected. Each failure shows a toast and returns false. Example: a send 20 s
     * ago gives (60000 - 20000) / 1000 = 40 seconds in the retry toast.
     */
    @SuppressLint("ShowToast")
    final boolean validateInput() {
        boolean isvalidate = false;
        if (TextUtils.isEmpty(this.suggestionText) && (this.imagePath == null || this.imagePath.equals(""))) {
            ToastUtil.showRes(this, R.string.feedback_suggestion_null, 0);
        } else {
            long lastTime = PrefsUtils.getLong(this, "lastFeedbackTime", 0L);
            if (lastTime == 0 || System.currentTimeMillis() - lastTime >= 60000) {
                String fanpaiNames = "";
                List<FanpaiBO> fanpaiBOs = this.picAdapter.getItems();
                if (fanpaiBOs != null) {
                    for (int i = 0; i < fanpaiBOs.size(); i++) {
                        FanpaiBO fanpai = fanpaiBOs.get(i);
                        if (fanpai.isSelected()) {
                            // The comma-joined names are only tested for emptiness below, which
                            // means no category is selected.
                            fanpaiNames = fanpaiNames + fanpai.getName() + ",";
                        }
                    }
                }
                if (fanpaiNames.equals("")) {
                    ToastUtil.showRes(this, R.string.feedback_fanpai_error, 0);
                } else {
                    isvalidate = true;
                }
            } else {
                ToastUtil.showText(this, ((60000 - (System.currentTimeMillis() - lastTime)) / 1000) + "秒后重试", 0);
            }
        }
        return isvalidate;
    }

    final void uploadFeedback() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Treats a JSON response whose integer "code" is 0 as success: shows a toast, stores the
     * current time as lastFeedbackTime for the cooldown in validateInput, and finishes the screen
     * 500 ms later. Any other code, or a response that fails to parse or lacks "code", shows the
     * failure toast.
     */
    private void handleSubmitResult(final String response) {
        try {
            if (new JSONObject(response).getInt("code") == 0) {
                ToastUtil.showText(this, getString(R.string.feed_success), 0);
                PrefsUtils.putLong(this, "lastFeedbackTime", System.currentTimeMillis());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity.this.finish();
                    }
                }, 500L);
            } else {
                ToastUtil.showText(this, getString(R.string.post_failed), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showText(this, getString(R.string.post_failed), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide transition to the finish triggered by the back press.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.resumePush(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog if one was created so it does not outlive the activity
		// window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
