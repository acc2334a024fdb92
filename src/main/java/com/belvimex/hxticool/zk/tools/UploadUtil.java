package com.belvimex.hxticool.zk.tools;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a picture file as multipart/form-data (one part "mypic") with the signed-in user's
 * credentials.
 */
public class UploadUtil {
	private static final String BOUNDARY = "******";

	/** The file's name, after the last "/". */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Posts the file to url followed by the file name (the url ends in "filename="); returns the
	 * answer's first line (e.g. {"pic":"<url>"}), or null when the upload failed.
	 */
	public static String uploadFile(String path, String fileName, String url) {
		try {
			JSONObject auth = new JSONObject();
			auth.put("token", AppConfig.userInfo.getToken());
			auth.put("username", AppConfig.userInfo.getUserName());
			auth.put("logintype", 1);
			HttpURLConnection connection = (HttpURLConnection) new URL(url + URLEncoder.encode(fileName, "utf-8"))
					.openConnection();
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			connection.setRequestProperty("Authorization", "Digest " + AuthUtil.encode(auth.toString()));
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"mypic\"; filename=\"" + fileName + "\"\r\n");
			out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
			FileInputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String answer = reader.readLine();
			reader.close();
			return answer;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
