/*
 * Rebuilds a video from two part files on a removable storage volume and plays it from the app
 * cache. On each resume a worker Runnable takes the first directory from getStorageDirectories and
 * reads outp1.mp4 then outp2.mp4 through encodeFileToBase64Binary and loadFile. It writes both
 * decoded parts into text.mp4 and posts its path to the VideoView on the main thread.
 * filebyteconversion does the same reads with its own loop but joins the encoded texts before
 * decoding. The wake lock created in onCreate is acquired in onResume and released in onPause.
 */
package com.weldelin.mystudypark;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Joins outp1.mp4 and outp2.mp4 from a fixed subfolder of the first storage directory. Each is
 * Base64-encoded, each text is decoded into the cache file text.mp4 one after the other, and that
 * file is played.
 */
public class playvideofragment  extends FragmentActivity {

	/**
	 * Initialize_Components looks up _myvideoview and _progress; the worker's main-thread Runnable
	 * uses both, so onCreate must run first.
	 */
	private VideoView _myvideoview;
	 private MediaController controller;
	 private PowerManager.WakeLock mWakeLock;

	private String  workingPath;
	private ProgressBar _progress;

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		// The file reads and decoding run on a worker thread; the view is set up back on the main
		// thread.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Without a removable volume the list is empty and there is nothing to play.
					String[] storage = getStorageDirectories(playvideofragment.this);
					if (storage.length == 0) return;
					// storage[0] is the first entry getStorageDirectories kept. Below KitKat that
					// set has no fixed order, so with several volumes the choice may vary.
					String totalpath = storage[0]+"/com.example.mp4parserapptest";
					File secondPart = new File(totalpath, "outp2.mp4");
					File firstPart = new File(totalpath,"outp1.mp4");
					// outp1.mp4 is encoded first, so its bytes are written first. Each text is
					// decoded on its own, as the first one ends in padding unless its length is a
					// multiple of 3.
					String enfile = encodeFileToBase64Binary(firstPart);
					System.out.println("working.............."+enfile);
					String enfile2 = encodeFileToBase64Binary(secondPart);
					System.out.println("working.............."+enfile2);
					try {
						//create a private vidDir folder
						File directory = new ContextWrapper(playvideofragment.this).getDir("vidDir", Context.MODE_PRIVATE);
						System.out.println("diexctory path" + directory.getPath());

						String path= getApplicationContext().getCacheDir().getAbsolutePath();
						// target file in cache dir
						File file = new File(path, "text.mp4");
						// Not opened in append mode, so bytes from earlier resumes are replaced.
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						// The two decoded arrays are written one after the other, so the file
						// holds outp1's bytes followed by outp2's and no joined array is built in
						// memory.
						fileOutputStream.write(Base64.decode(enfile, Base64.DEFAULT));
						fileOutputStream.write(Base64.decode(enfile2, Base64.DEFAULT));
						fileOutputStream.close();
						System.out.println("video path....." + file.getParent());
						final String absolute_filepath = file.getParent() + "/" + "text.mp4";
						// View calls must run on the main thread, so the path is posted back from
						// the worker.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//set Videopath
								if (absolute_filepath != null) {
									_myvideoview.setVideoPath(absolute_filepath);
									_myvideoview.requestFocus();
									_myvideoview.start();
									_progress.setVisibility(View.VISIBLE);
									// VideoView keeps one prepared listener, so this replaces the
									// one from Initialize_Components. From here on, preparing
									// hides the progress bar and no longer calls
									// setScreenOnWhilePlaying.
									_myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
										@Override
										public void onPrepared(MediaPlayer mediaPlayer) {
											_progress.setVisibility(View.GONE);
										}
									});
								}
							}
						});

					}catch (Exception e){
						e.printStackTrace();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});


	}

	@Override
	protected void onPause() {
		super.onPause();
		// Wake locks are reference-counted by default, and releasing one that is not held throws,
		// so each release here must follow the acquire in onResume.
		mWakeLock.release();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

		// The wake lock is held while the screen is resumed and released in onPause.
		this.mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		setContentView(R.layout.fragment_playvideo);
		System.out.println("next works...........");
		// Runs after setContentView because it looks up views in that layout.
		Initialize_Components();


	}


	private void Initialize_Components() {
		_myvideoview = (VideoView) this.findViewById(R.id.video_view);
		controller = new MediaController(playvideofragment.this);
		_myvideoview.setMediaController(controller);
		_progress = (ProgressBar) this.findViewById(R.id.progress);
		// Keeps the screen on during playback until onResume's listener replaces this one.
		_myvideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.setScreenOnWhilePlaying(true);
			}
		});

	}



	/**
	 * Reads the first two files it is given, encodes each, and returns the two texts joined;
	 * onPostExecute decodes that text, writes it to text.mp4 in the cache and plays it. With fewer
	 * than two files, or on any failure, the result is null.
	 */
	public class filebyteconversion extends AsyncTask<File,Integer,String>{

		@Override
		protected String doInBackground(File... file) {

			try {
				InputStream inputStream = new FileInputStream(file[0]);
				long length = file[0].length();
				if (length > Integer.MAX_VALUE) {
					System.out.println("working..............file large");
				}
				byte bytes[] = new byte[(int) length];
				int offset = 0;
				int numRead = 0;

				// Unlike loadFile, a read error breaks out of the loop instead of leaving the
				// method. The short offset then triggers the IOException below, which the outer
				// catch turns into null.
				while (offset < bytes.length) {
					try {
						if ((numRead = inputStream.read(bytes, offset, bytes.length - offset)) < 0) {
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					offset += numRead;
				}
				System.out.println("working..............3");
				if (offset < bytes.length) {
					throw new IOException("Could not completely read file " + file[0].getName());
				}

				inputStream.close();
				String encoding = Base64.encodeToString(bytes, Base64.DEFAULT);
				System.out.println("encode...." + encoding);
				InputStream inputStream1 = new FileInputStream(file[1]);
				long length1 = file[1].length();
				if (length1 > Integer.MAX_VALUE) {
					System.out.println("working..............file large");
				}
				byte bytes1[] = new byte[(int) length1];
				int offset1 = 0;
				int numRead1 = 0;

				// Same loop for the second file: if a 10-byte file yields only 6 bytes before end
				// of stream, offset1 stops at 6 and the check below throws.
				while (offset1 < bytes1.length) {
					try {
						if ((numRead1 = inputStream1.read(bytes1, offset1, bytes1.length - offset1)) < 0) {
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					offset1 += numRead1;
				}
				System.out.println("working..............3");
				if (offset1 < bytes1.length) {
					throw new IOException("Could not completely read file " + file[1].getName());
				}

				inputStream1.close();
				String encoding1 = Base64.encodeToString(bytes1, Base64.DEFAULT);
				System.out.println("second...." + encoding1);
				// The encoded texts are joined here and decoded in one call in onPostExecute,
				// whereas onResume decodes each part on its own.
				String str = encoding + encoding1;

				System.out.println("comlete string" + str);
				return str;
			}catch (Exception e){
				// Any exception, including a missing, short or absent second file, gives null as
				// the result.
				return null;
			}

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);


				// Runs on the main thread, so this decode and the file write below block it for
				// the size of the whole video.
				byte[] bytes = Base64.decode(s, Base64.DEFAULT);
				try {
					//create a private vidDir folder
					File directory = new ContextWrapper(playvideofragment.this).getDir("vidDir", Context.MODE_PRIVATE);
					System.out.println("diexctory path" + directory.getPath());

					String path= getBaseContext().getCacheDir().getPath();
					// target file in cache dir
					File file = new File(path, "text.mp4");
				// Not opened in append mode, as in onResume, so repeated runs replace text.mp4.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(bytes);
				fileOutputStream.close();
				System.out.println("video path....." + file.getParent());
				String absolute_filepath = file.getParent() + "/" + "text.mp4";
				//set Videopath
				if (absolute_filepath != null) {
				// The view is looked up again and given a new MediaController, replacing the one
				// set in Initialize_Components; this path never touches the progress bar.
				_myvideoview = (VideoView) findViewById(R.id.video_view);
				_myvideoview.setMediaController(new MediaController(playvideofragment.this));
				_myvideoview.setVideoPath(absolute_filepath);
				_myvideoview.requestFocus();

				_myvideoview.start();
			}
				}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private String encodeFileToBase64Binary(File imageFile) throws IOException  {
		// Returns the whole file as Base64 text with DEFAULT flags, which wrap the output into
		// lines.
		byte data[] = loadFile(imageFile);
		return  Base64.encodeToString(data, Base64.DEFAULT);
	}
	/**
	 * Same read-until-full loop as in filebyteconversion, but a read error here propagates as an
	 * IOException to the caller.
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
					// Keeps the volume root before "/Android". A null array entry throws on
					// getPath, leaving path null so the entry is skipped.
					path = file.getPath().split("/Android")[0];
				}catch (Exception e){
					e.printStackTrace();
				}

				//Keep removable storages and paths listed in SECONDARY_STORAGE
				if (path != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)
						|| rawEmulatedStorageTarget != null && rawEmulatedStorageTarget.contains(path))) {
					// Because && binds tighter than ||, a root is added when it is removable on
					// Android 5 or later, or when SECONDARY_STORAGE contains it as a substring.
					results.add(path);
				}
			}
			strDirectory = results.toArray(new String[0]);
		}
		else
		{
			// Before KitKat the list comes only from SECONDARY_STORAGE split on ':', deduplicated
			// by the set in no fixed order. An unset or empty variable yields a zero-length array,
			// which onResume treats as nothing to play.
			final Set<String> storageDirs = new HashSet<>();
			if (!TextUtils.isEmpty(rawEmulatedStorageTarget))
			{
				Collections.addAll(storageDirs, rawEmulatedStorageTarget.split(File.pathSeparator));
			}
			strDirectory = storageDirs.toArray(new String[storageDirs.size()]);
		}
		return strDirectory;

	}

}
