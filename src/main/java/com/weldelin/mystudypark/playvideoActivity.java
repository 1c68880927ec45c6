/*
 * Rebuilds one chapter video from two part files and plays it. onResume builds the chapter folder
 * from the launching intent's extras and starts the video task on both parts. The task's
 * background step reads, Base64-encodes and decodes each part, then joins the two decoded arrays.
 * On the main thread, convertBytesToFile writes the joined array to fileName.mp4 in that folder
 * and starts the VideoView. workingPath, set in onResume, is shared with the completion listener,
 * onPause and onBackPressed, which find fileName.mp4 through it. The wake lock made in onCreate is
 * acquired in onResume and released in onPause.
 */
package com.weldelin.mystudypark;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays one chapter video stored as two parts. Both files are Base64-encoded, each text is decoded
 * and the two arrays are joined into one. That array is written to fileName.mp4 under workingPath
 * and played, and the file is deleted on completion, pause or back.
 */
public class playvideoActivity  extends FragmentActivity {

	/**
	 * Initialize_Components looks up _myvideoview and _progress, so onCreate must call it before
	 * any listener or task result touches them.
	 */
	private VideoView _myvideoview;
	 private MediaController controller;
	 private PowerManager.WakeLock mWakeLock;

	/**
	 * Set only when onResume finds intent extras; the completion listener, onPause and
	 * onBackPressed all resolve fileName.mp4 against it.
	 */
	private String  workingPath;

	private String vidopath;
	private String first_video,second_video;
	/**
	 * Zero-based chapter index from the intent; the folder name uses positionVal + 1.
	 */
	private int positionVal;
	private int classValue;
	private String syllabus;
	private ProgressBar _progress;



	private SharedPreferences prefs;

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		System.out.println("on resume works.....");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (getIntent()!=null&&getIntent().getExtras()!=null)
		{
			positionVal =  getIntent().getExtras().getInt("position");
			classValue =getIntent().getExtras().getInt("classValue");
			first_video = getIntent().getExtras().getString("first_video");
			second_video = getIntent().getExtras().getString("second_video");
			syllabus = getIntent().getExtras().getString("syllabus");

			// On Android 10 and later the base is the app's own external files directory,
			// otherwise the shared external storage root; e.g. syllabus "cbse", classValue 10 and
			// position 0 give .../mystudypark/cbse/class_10/chapter_1/.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				workingPath = getExternalFilesDir("") + "/mystudypark/"+syllabus+"/class_"+classValue+"/chapter_"+(positionVal+1)+"/";
			else
				workingPath=Environment.getExternalStorageDirectory()+"/mystudypark/"+syllabus+"/class_"+classValue+"/chapter_"+(positionVal+1)+"/";

			try {
					// first_video and second_video are file names inside the chapter folder; their
					// order in the array decides which part's bytes come first in the video.
					File firstfile = new File(workingPath, first_video);
					File secondfile = new File(workingPath, second_video);
					File files[]={firstfile,secondfile};
					// A new task starts on every resume, so coming back after playback has
					// completed rebuilds fileName.mp4 from the parts.
					new video().execute(files);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Asks ActivityManager to fill a fresh MemoryInfo, whose availMem, totalMem and lowMemory
	 * fields describe system memory at the moment of the call.
	 */
	private ActivityManager.MemoryInfo getAvailableMemory() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}


	/**
	 * Holds both encoded texts, their decoded arrays and the joined array at once. Base64 grows
	 * data by 4/3, so two 30 MB parts give about 80 MB of text plus twice 60 MB of output.
	 */
	public class video extends AsyncTask<File,Integer,byte[]>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(File... file) {
			// Any exception while reading or encoding, such as a missing part file or the
			// IOException raised for an out-of-memory encode, is caught below and the task returns
			// null.
			try {
				String encode1 =  encodeFileToBase64Binary(file[0]);
				String encode2 =  encodeFileToBase64Binary(file[1]);
				// Each text is decoded on its own: the first part's text ends in '=' padding
				// unless its length is a multiple of 3 (7 bytes encode to 12 characters ending
				// in "=="), and the joined text would not decode.
				byte[] bytes = null;
				try {
					// System.gc() is only a request; it comes before the two large decodes, when
					// the raw arrays from loadFile are no longer referenced.
					System.gc();
					byte[] first = Base64.decode(encode1, Base64.DEFAULT), second = Base64.decode(encode2, Base64.DEFAULT);
					// copyOf gives an array of the full joined length with first at the start, and
					// arraycopy puts second right after it; parts of 5 and 3 bytes give 8 bytes,
					// with second at indexes 5 to 7.
					bytes = Arrays.copyOf(first, first.length + second.length);
					System.arraycopy(second, 0, bytes, first.length, second.length);
				}catch (OutOfMemoryError e){
					e.printStackTrace();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(playvideoActivity.this, "Error occured", Toast.LENGTH_SHORT).show();
						}
					});

				}

				return bytes;

			}catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] bytes) {
			super.onPostExecute(bytes);
			// Runs on the main thread. A null result makes write throw inside convertBytesToFile,
			// which catches it and shows its own toast, so a memory failure ends with two toasts.
			convertBytesToFile(bytes);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * The stream is not opened in append mode, so any earlier fileName.mp4 is replaced.
	 * Try-with-resources closes it before the path reaches the view, so the player opens a
	 * complete file.
	 */
	private void convertBytesToFile(byte[] bytes){
		try {
			File file = new File(workingPath,"fileName.mp4");
			try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
				fileOutputStream.write(bytes);
			}
			_myvideoview.setVideoPath(file.getPath());
			_myvideoview.requestFocus();
			// The progress bar is hidden only after a successful write; on failure it stays
			// visible behind the toast.
			_progress.setVisibility(View.GONE);
			_myvideoview.start();
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this, "There is some problem", Toast.LENGTH_SHORT).show();
		}
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_playvideo);
		// Runs after setContentView because it looks up views in that layout.
		Initialize_Components();

		_progress.setVisibility(View.VISIBLE);


		PowerManager mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        // The wake lock is held while the screen is resumed and released in onPause.
        this.mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		_myvideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				// Completion deletes the file but does not finish the activity; a later onPause
				// then finds no file and skips its stop, delete and finish.
				File file = new File(workingPath,"fileName.mp4");
				if(file.exists()){
					if (file.delete()){
						System.out.println("deleted.......");
					}else {
						System.out.println("no deleted.......");
					}
				}


			}
		});
		_myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Keeps the screen on during playback, in addition to the wake lock.
				mediaPlayer.setScreenOnWhilePlaying(true);
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
		System.out.println("onpause called");
		// The file exists only between a successful write and its deletion, so the cleanup below
		// runs only while a video is loaded or playing.
		File file = new File(workingPath,"fileName.mp4");
		if(file.exists()){
			if (_myvideoview!=null){
				// Playback is stopped before the file it reads is deleted.
				_myvideoview.stopPlayback();
				_myvideoview.resume();
			}
			if (file.delete()){
				System.out.println("deleted.......");
			}else {
				System.out.println("no deleted.......");
			}
			// Leaving mid-video closes this screen rather than returning to a player whose file is
			// gone.
			finish();
		}
	}


	private void Initialize_Components() {
		_myvideoview = (VideoView) this.findViewById(R.id.video_view);
		controller = new MediaController(playvideoActivity.this);
		_myvideoview.setMediaController(controller);
		_progress = (ProgressBar) this.findViewById(R.id.progress);


	}



	/**
	 * An OutOfMemoryError is passed on as an IOException, so no part is left out of the video.
	 */
	private String encodeFileToBase64Binary(File imageFile) throws IOException  {

		String encodedfile = "";

		byte data[] = loadFile(imageFile);
		try{
			System.gc();
			encodedfile =  Base64.encodeToString(data, Base64.DEFAULT);
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			throw new IOException(e);
		}

		return encodedfile;
	}
	/**
	 * The array is sized from file.length(). read may return fewer bytes than asked, so the loop
	 * keeps reading at offset until the array is full or read returns -1. If 10 bytes are expected
	 * and only 8 arrive, the IOException names the file. A zero-length file yields an empty array
	 * without any read.
	 */
	private static byte[] loadFile(File file) throws IOException {
		InputStream inputStream = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {
			System.out.println("working..............file large");
		}
		byte bytes[] = new byte[(int) length];
		int offset = 0;
		int numRead = 0;

		while (offset < bytes.length
				&& (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
		System.out.println("working..............3");
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}

		inputStream.close();
		return bytes;
	}

	/**
	 * Reads the file as text in the default charset and joins its lines with their line breaks
	 * removed, so "ab\ncd" gives "abcd". A missing file or a read error is logged and the empty
	 * string is returned.
	 */
	private String readFromFile(File file) {

		String ret = "";

		try {
			FileInputStream inputStream = new FileInputStream(file);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String receiveString = "";


			while ( (receiveString = bufferedReader.readLine()) != null ) {
				stringBuilder.append(receiveString);
			}

			inputStream.close();
			ret = stringBuilder.toString();
		}
		catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}

		return ret;
	}

	/*-------------------------------------------------GET SDCARD PATH---------------------------------------------*/
	public static String[] getStorageDirectories(Context myContext)
	{
		String[] strDirectory;
		// Read once and used by both branches; it is null when the variable is unset.
		final String rawEmulatedStorageTarget = System.getenv("SECONDARY_STORAGE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{

			final List<String> results = new ArrayList<>();
			final File[] externalDirs = myContext.getExternalFilesDirs(null);
			for (final File file : externalDirs) {
				String path = null;
				try {
					// Keeps what precedes "/Android", e.g. /storage/sdcard1/Android/data/pkg/files
					// becomes /storage/sdcard1. A null entry for an unavailable volume makes
					// getPath throw, so path stays null and the entry is skipped.
					path = file.getPath().split("/Android")[0];
				}catch (Exception e){
					e.printStackTrace();
				}

				//Keep removable storages and paths listed in SECONDARY_STORAGE
				if (path != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)
						|| rawEmulatedStorageTarget != null && rawEmulatedStorageTarget.contains(path))) {
					// Because && binds tighter than ||, a root is kept when it is removable on
					// Android 5 or later, or when SECONDARY_STORAGE contains it as a substring.
					results.add(path);
				}
			}
			strDirectory = results.toArray(new String[0]);
		}
		else
		{
			// Below KitKat the variable is split on the path separator, ':' on Android, and the
			// set drops duplicates in no fixed order; an unset or empty variable gives an empty
			// array.
			final Set<String> storageDirs = new HashSet<>();
			if (!TextUtils.isEmpty(rawEmulatedStorageTarget))
			{
				Collections.addAll(storageDirs, rawEmulatedStorageTarget.split(File.pathSeparator));
			}
			strDirectory = storageDirs.toArray(new String[storageDirs.size()]);
		}
		return strDirectory;

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Whichever of this method and onPause runs second finds no file and deletes nothing.
		File file = new File(workingPath,"fileName.mp4");
		if(file.exists()){
			if (file.delete()){
				System.out.println("deleted.......");
			}else {
				System.out.println("no deleted.......");
			}
		}
	}


}
