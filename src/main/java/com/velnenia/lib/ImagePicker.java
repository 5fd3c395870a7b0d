/*
 * Lets the game pick an image from the system gallery and gives it the path of a private copy.
 * init must run before openImagePicker, because the picker launch and the copy both read the
 * static m_activity that init sets. The host activity then forwards its onActivityResult here.
 * Each pick is copied over the same fixed file in getFilesDir, so a new pick replaces the last one
 * at the same path.
 */
package com.velnenia.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

	// 选图请求码，只处理这个请求的结果
	private static final int REQUEST_PICK_IMAGE = 0x1A01;
	// 选中的图片复制到应用文件目录下的这个文件
	private static final String PICKED_FILE_NAME = "picked_image";

	/**
	 * Shared by the static opener and copier, and null until init runs.
	 */
	private static Activity m_activity = null;

	private static ImagePicker m_Instance = null;

	/**
	 * Hands the game the absolute path of the copied image, or "" on cancel or a failed copy.
	 */
	public static native void nativeonReturnImage(String path);

	public static ImagePicker getInstance()
	{
		if (m_Instance == null)
			m_Instance = new ImagePicker();
		return m_Instance;
	}

	public void init(Activity activity)
	{
		m_activity = activity;
	}

	//打开系统相册
	public static void openImagePicker()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		m_activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_PICK_IMAGE)
			return;
		// Stays empty when the pick is cancelled, carries no URI, or the copy throws IOException,
		// so the game still gets an answer.
		String path = "";
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
		{
			try
			{
				path = copyToFiles(data.getData());
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		nativeonReturnImage(path);
	}

	private static String copyToFiles(Uri uri) throws IOException
	{
		File file = new File(m_activity.getFilesDir(), PICKED_FILE_NAME);
		InputStream in = m_activity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try
		{
			byte buf[] = new byte[4096];
			int numread;
			while ((numread = in.read(buf)) > 0)
				out.write(buf, 0, numread);
		} finally
		{
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}
}
