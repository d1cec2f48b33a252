package app.util;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.TooltipCompat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import app.util.text.StringUtils;

import c.b.a.a.callback.CallbackDismissClickListener;
import c.b.a.a.callback.ActionDismissClickListener;
import c.b.a.a.callback.CommentSubmitClickListener;
import c.b.a.a.callback.DismissDialogListener;
import c.b.a.a.callback.DismissDialogListener2;
import c.b.a.a.callback.DismissDialogListener3;
import c.b.a.a.callback.DismissDialogListener4;
import c.b.a.a.callback.TextCallback;
import c.b.a.a.callback.ResponseCallback;
import c.b.a.a.callback.ResponseCallback2;
import c.b.a.a.callback.ResultCallback;
import c.b.a.a.callback.ResponseLogger;
import c.b.a.a.callback.ViewIdCallback;
import c.b.a.a.callback.ViewIdClickListener;
import c.b.a.a.callback.ViewIdClickListener2;
import c.b.a.a.callback.VoidCallback;

import com.app.huochewang.community.fast.R;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for form posts and image uploads, ROM version checks, tooltips, dialogs, list
 * scrollbar math and image header probing. The class is abstract and holds no state.
 */
public abstract class AppUtils
{
	/**
	 * 请求网址：设置了系统属性api.base（如http://127.0.0.1:8080）时，
	 * 用它替换网址的协议、主机和端口，未设置时原样返回
	 * @param url 请求网址
	 * @return 实际请求的网址
	 */
	public static String apiUrl(String url) {
		String base = System.getProperty("api.base");
		int start = url.indexOf("://");
		if (base == null || base.isEmpty() || start == -1) {
			return url;
		}
		int end = url.indexOf('/', start + 3);
		return base + (end == -1 ? "" : url.substring(end));
	}
	
	/**
	 * 表单参数值编码（UTF-8）
	 * @param value 参数值
	 * @return 编码后的参数值
	 */
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 发送form post请求
	 * @param url 请求网址
	 * @param postParams post参数
	 * @param callback 回调接口
	 */
	public static void postForm(String url, String postParams, ResultCallback callback) {
		// postParams is sent as the raw body, so it must already be a URL-encoded form string. A
		// null value fails at getBytes below.
		String MEDIA_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";
		MediaType contentType = MediaType.parse(MEDIA_TYPE_FORM);
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(apiUrl(url));
		// 解析字符集，无效时回退到UTF-8
		Charset charset = StandardCharsets.UTF_8;
		// A missing or unsupported charset parameter falls back to UTF-8, and "; charset=utf-8" is
		// appended so the header matches the bytes. contentType.charset() gives null for a missing,
		// illegal or unsupported name, so one check covers all three. When contentType
		// is null, the body is encoded as UTF-8 and carries no type.
		if (contentType != null) {
			charset = contentType.charset();
			if (charset == null) {
				charset = StandardCharsets.UTF_8;
				contentType = MediaType.parse(contentType + "; charset=utf-8");
			}
		}
		// The body size is the encoded byte count, not the string length. For example, "a=中" is 3
		// chars but 5 UTF-8 bytes.
		byte[] bytes = postParams.getBytes(charset);
		requestBuilder.method("POST", RequestBody.create(contentType, bytes, 0, bytes.length));
		Request request = requestBuilder.build();
		
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		// Each call builds a new client with a 5 s connect timeout and a 10 s read timeout.
		// Nothing is shared between calls.
		clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
		clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
		OkHttpClient httpClient = clientBuilder.build();
		
		// 这里使用异步的
		httpClient.newCall(request).enqueue(new ResponseCallback(callback));
		
	}
	
	/**
	 * 上传图片到服务器
	 * @param url 上传地址
	 * @param path 本地URL
	 * @param callback 回调函数
	 */
	public static void uploadImage(String url, String path, ResultCallback callback) {
		// This client uses the builder defaults, unlike the explicit timeouts in postForm. The
		// request is sent asynchronously, and the result reaches callback through
		// ResponseCallback2.
		OkHttpClient httpClient = new OkHttpClient();
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder("AaB03x");
		// FORM must have the "multipart" main type. Anything else throws before the file is
		// opened.
		bodyBuilder.setType(MultipartBody.FORM);
		
		// Holds the hex of the file's first four bytes. It stays "no" if the file cannot be
		// opened or read.
		String headerHex = "no";
		
		HashMap<String, String> map = new HashMap<>();
		map.put("FFD8FF", "jpeg");
		map.put("89504E47", "png");
		map.put("47494638", "gif");
		map.put("49492A00", "tif");
		map.put("424D", "bmp");
		
		String fileName = null;
		// The filename is the text between the last '/' and the last '.'. For example,
		// "/sdcard/DCIM/a1.jpg" gives "a1". Without a slash or a dot, fileName stays null and the
		// part is sent with no filename.
		int start = path.lastIndexOf("/");
		int end = path.lastIndexOf(".");
		if (start != -1 && end != -1) {
			fileName = path.substring(start + 1, end);
		}
		
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			// Four bytes cover the longest key; the shorter keys match as prefixes below.
			byte[] buffer = new byte[4];
			is.read(buffer, 0, 4);
			headerHex = ResponseLogger.bytesToHex(buffer);
		} catch (Exception e2) {
			// 读取失败时不设置图片类型
		} finally {
			// The stream is closed whether or not the read succeeded. A close failure is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		
		for (String key : map.keySet()) {
			if (headerHex.startsWith(key)) {
				headerHex = key;
			}
		}
		StringBuilder sb = StringUtils.newBuilder("image/");
		sb.append(map.get(headerHex));
		MediaType type = MediaType.parse(sb.toString());

		File file = new File(path);
		
		RequestBody fileBody = RequestBody.create(type, file);
		bodyBuilder.addFormDataPart("file", fileName, fileBody);
		MultipartBody requestBody = bodyBuilder.build();
		
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(apiUrl(url));
		requestBuilder.method("POST", requestBody);
		Request request = requestBuilder.build();
		
		httpClient.newCall(request).enqueue(new ResponseCallback2(callback));
	}

	/**
	 * Returns the EMUI version property, or "" when it is absent or cannot be read. The property
	 * is read twice.
	 */
	public static String getEmuiVersion() {
		if(!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""))) {
			return getSystemProperty("ro.build.version.emui", "");
		}
		return "";
	}
	
	/**
	 * 判断用户是否已登录
	 * 
	 * @param context Context
	 * @return 是否登录，布尔值
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		return sp.getBoolean("login_status", false);
	}
	
	// 获取token
	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		return sp.getString("token", "");
	}
	
	// 获取user_data
	public static String getUserData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		return sp.getString("user_data", "");
	}

	/**
	 * True for a version containing "EmotionUI_3.0" or "EmotionUI_3.1", or equal to "EmotionUI 3".
	 * Any other value, including "", is false.
	 */
	public static boolean isEmui3() {
		if (getEmuiVersion().contains("EmotionUI_3.0")) {
			return true;
		}
		String emuiVersion = getEmuiVersion();
		return "EmotionUI 3".equals(emuiVersion) || emuiVersion.contains("EmotionUI_3.1");
	}
	
	/**
	 * The display id must contain "flyme" in any letter case. The major digit is read at a fixed
	 * index: 9 when "os" appears, otherwise 6. For example, "Flyme OS 4.5" reads '4' at index 9,
	 * and "Flyme 5.1" reads '5' at index 6. A non-digit at that index gives false.
	 */
	public static boolean isFlyme4() {
		String flymeVersion = "";
		if (getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme")) {
			flymeVersion = getSystemProperty("ro.build.display.id", "");
		}
		if (flymeVersion.isEmpty()) {
			return false;
		}
		try {
			if (flymeVersion.toLowerCase().contains("os")) {
				return Integer.valueOf(flymeVersion.substring(9, 10)) >= 4;
			}
			return Integer.valueOf(flymeVersion.substring(6, 7)) >= 4;
		} catch (NumberFormatException numberformatexception) {
			return false;
		}
	}
	
	/**
	 * The name is read as one leading letter followed by an integer. For example, "V6" gives 6 and
	 * "V10" gives 10, and both return true. If the rest is not a plain integer, the result is
	 * false.
	 */
	public static boolean isMiui6() {
		String miuiVersion = "";
		if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))) {
			miuiVersion = getSystemProperty("ro.miui.ui.version.name", "");
		}
		if (miuiVersion.isEmpty()) {
			return false;
		}
		try {
			// 版本名前一个字母为v,将其去除即为版本号
			return Integer.valueOf(miuiVersion.substring(1)) >= 6;
		} catch (NumberFormatException numberformatexception) {
			return false;
		}
	}
	
	/**
	 * android.os.SystemProperties is a hidden class reached by reflection. Its get method is
	 * static, so the receiver passed to invoke is ignored. Any failure is logged and defaultValue
	 * is returned.
	 */
	public static String getSystemProperty(String propName, String defaultValue) {
		String line = defaultValue;
		try {
			final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			final Method get = SystemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
			line = (String) get.invoke(SystemProperties, new Object[]{propName, defaultValue});
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return line;
	}
	
	/**
	 * From API 26 the platform tooltip is used. On older versions, the current handler anchored to
	 * this view is cleared before the new text is applied.
	 */
	public static void setTooltip(View view, CharSequence tooltipText) {
		// 8.0上进行工具提示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			view.setTooltipText(tooltipText);
		} else {
			TooltipCompat.setTooltipText(view, tooltipText);
		}
	}
	
	/**
	 * 显示底部回复信息框
	 * @param context 上下文
	 * @param listener 回调接口
	 * @return dialog
	 */
	public static AlertDialog showBottomSendDialog(Context context, final TextCallback listener) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_send, null);
		
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 显示dialog
		alertDialog.show(); // 显示dialog 
		
		// Kept after show(): window size set before an AlertDialog is first shown can be reset
		// during showing. The dialog spans the full width and sits at the bottom.
		final Window dialogWindow = alertDialog.getWindow();
		final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);

		// Zero decor padding lets the content reach the screen edges instead of keeping the
		// window's default inset.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		// With a transparent window, only the inflated layout's own background is drawn.
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		
		final View view = dialogView;
		// 回复按钮
		view.findViewById(R.id.send_pinglun).setOnClickListener(new CommentSubmitClickListener(view, listener));

		return alertDialog;
	}
	
	/**
	 * 显示删除信息框
	 * @param context 上下文
	 * @param listener 回调接口
	 * @return dialog
	 */
	public static AlertDialog showDeleteDialog(Context context, final VoidCallback listener) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_1, null);
		
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 显示dialog
		alertDialog.show(); // 显示dialog 

		// Same full-width, bottom placement as showBottomSendDialog, also applied after show().
		final Window dialogWindow = alertDialog.getWindow();
		final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);

		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		// Only the delete button gets a listener, built from both the callback and the dialog.
		final View view = dialogView;
		// 删除按钮
		view.findViewById(R.id.delete_msg).setOnClickListener(new ActionDismissClickListener(listener, alertDialog));
		
		return alertDialog;
	}
	
	/**
	 * 显示正在加载的dialog
	 * @param context 上下文
	 * @return dialog
	 */
	public static AlertDialog showLoadingDialog(Context context) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 点击外部不消失
		alertDialog.setCanceledOnTouchOutside(false);
		// 显示dialog
		alertDialog.show();
		// 设置背景为透明
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		return alertDialog;
	}
	
	/**
	 * 显示两个按钮dialog
	 * @param context 上下文
	 * @param title dialog标题
	 * @param content dialog内部内容
	 * @return dialog
	 */
	public static AlertDialog showTwoButtonDialog(Context context, String title, String content) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_1, null);
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 点击外部不消失
		alertDialog.setCanceledOnTouchOutside(false);
		// 显示dialog
		alertDialog.show();
		// 设置背景为透明
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// Both buttons get listeners built from the dialog alone. The title and content views are
		// looked up through the dialog after show().
		final View view = dialogView;
		view.findViewById(R.id.gb).setOnClickListener(new DismissDialogListener(alertDialog));
		view.findViewById(R.id.gb2).setOnClickListener(new DismissDialogListener2(alertDialog));
		
		((TextView) alertDialog.findViewById(R.id.notice_title))
			.setText(title);
		((TextView) alertDialog.findViewById(R.id.notice_con))
			.setText(content);
		
		return alertDialog;
	}
	
	/**
	 * 显示升级Dialog
	 * @param context 上下文
	 * @param title dialog标题
	 * @param version 版本号
	 * @param listener 回调接口
	 * @return dialog
	 */
	public static AlertDialog showUpdateDialog(Context context, String title, String version, final ViewIdCallback listener) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 点击外部不消失
		alertDialog.setCanceledOnTouchOutside(false);
		// 显示dialog
		alertDialog.show();
		// 设置背景为透明
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The button listeners are built without the dialog. Closing it is left to listener or to
		// the caller holding the returned reference.
		final View view = dialogView;
		view.findViewById(R.id.gb).setOnClickListener(new ViewIdClickListener(listener));
		view.findViewById(R.id.gb2).setOnClickListener(new ViewIdClickListener2(listener));
		((TextView) alertDialog.findViewById(R.id.notice_title))
			.setText(title);
		((TextView) alertDialog.findViewById(R.id.notice_con))
			.setText(version);
		
		return alertDialog;
	}
	
	/**
	 * 显示弹窗通知
	 * @param context 上下文
	 * @param text dialog内部内容
	 * @param listener 回调
	 * @return dialog
	 */
	public static AlertDialog showNoticeDialog(Context context, String text, final ViewIdCallback listener) {
		// 实例化一个布局文件
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_2, null);
		// 创建一个AlertDialog的建造者
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		// 将布局设置给Dialog
		alertBuilder.setView(dialogView);
		// 获得dialog
		AlertDialog alertDialog = alertBuilder.create();
		// 显示dialog
		alertDialog.show();
		// 设置背景为透明
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Unlike the other notice dialogs, this one keeps cancel-on-outside-touch. gb and gb2 get
		// listeners built from the dialog alone, and dialog_button's listener gets both listener
		// and the dialog.
		final View view = dialogView;
		view.findViewById(R.id.gb).setOnClickListener(new DismissDialogListener3(alertDialog));
		view.findViewById(R.id.gb2).setOnClickListener(new DismissDialogListener4(alertDialog));
		view.findViewById(R.id.dialog_button).setOnClickListener(new CallbackDismissClickListener(listener, alertDialog));
		((TextView) alertDialog.findViewById(R.id.notice_con)).setText(text);

		return alertDialog;
	}
	
	/**
	 * Check that {@code expression} is true. If it is not, throw an
	 * {@code IllegalArgumentException} with the given message.
	 * @throws IllegalArgumentException
	 */
	public static void checkArgument(boolean expression, String errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(errorMessage);
		}
	}
	
	/**
	 * Returns the number of laid-out items between the two children, or, when the flag is set,
	 * their laid-out span capped by the total space.
	 */
	public static int computeScrollExtent(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
		// Returns 0 when either count is 0, or when either child is null. Otherwise the result is
		// |position(start) − position(end)| + 1; for example, 3 and 7 give 5. With smoothScrollbarEnabled it is the
		// decorated pixel span, capped at the total space.
		if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 ||
			startChild == null || endChild == null) {
			return 0;
		}
		if (!smoothScrollbarEnabled) {
			return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
		}
		final int extend = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
		return Math.min(helper.getTotalSpace(), extend);
	}
	
	/**
	 * Calculates the scroll offset of the list.
	 * <p>
	 * It is used to calculate customized scrollbar parameters.
	 *
	 * @see #computeScrollExtent
	 * @see #computeScrollRange
	 */
	public static int computeScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
		if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 ||
			startChild == null || endChild == null) {
			return 0;
		}
		final int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
		final int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));

		final int itemsBefore;
		if (reverseLayout) {
			// With reverseLayout, itemsBefore is the item count − max − 1; for example, 20 items
			// and max = 7 give 12. Otherwise it is min. Both are clamped at 0.
			itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
		} else {
			itemsBefore = Math.max(0, minPosition);
		}
		if (!smoothScrollbarEnabled) {
			return itemsBefore;
		}
		// itemsBefore is scaled by the average pixels per item, then shifted by how far startChild
		// begins from the start padding. For example, 500 px over 5 items is 100 px each, so 12
		// items give 1200 plus that shift.
		final int laidOutArea = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild));
		final int laidOutRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
		return Math.round(itemsBefore * ((float) laidOutArea / laidOutRange) + (helper.getStartAfterPadding() - helper
			.getDecoratedStart(startChild)));
	}
	
	/**
	 * Calculates the scroll range: the item count, or, when the flag is set, the item count
	 * scaled by the average laid-out item size.
	 * <p>
	 * It is used to calculate customized scrollbar parameters.
	 *
	 * @see #computeScrollOffset
	 */
	public static int computeScrollRange(RecyclerView.State state, OrientationHelper helper,
										 View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
										 boolean smoothScrollbarEnabled) {
		if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 ||
			startChild == null || endChild == null) {
			return 0;
		}

		if (!smoothScrollbarEnabled) {
			return state.getItemCount();
		}
		// The division is done in float before multiplying, so the average is not truncated. For
		// example, 510 px over 4 items is 127.5, times 20 gives 2550; integer division would give
		// 2540.
		final int extend = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
		return (int) ((float) extend / (Math.abs(layoutManager.getPosition(startChild) - layoutManager
			.getPosition(endChild)) + 1) * state.getItemCount());
	}
	
	/**
	 * 获取图片方向
	 * @throws IOException
	 */
	public static int getImageOrientation(List<ImageHeaderParser> parsers, InputStream is,
		ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageHeaderParser.UNKNOWN_ORIENTATION;
		}

		// Rewinding between parsers needs mark/reset, so a stream without mark support is wrapped
		// with a pooled buffer. In that case the caller's stream is read through the wrapper and
		// is not itself rewound.
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// Mark the current position before any bytes are read.
		is.mark(5242880);

		// Parsers run in list order, and the first known result wins; an empty list gives UNKNOWN.
		// reset runs in finally, so each parser starts at the mark, even when an exception
		// propagates. A parser reading past the 5 MiB mark limit can make reset fail.
		for (int i = 0, size = parsers.size(); i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			try {
				int result = parser.getOrientation(is, byteArrayPool);
				if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
					return result;
				}
			} finally {
				is.reset();
			}
		}
		return ImageHeaderParser.UNKNOWN_ORIENTATION;
	}
	
	/**
	 * 获取图片类型
	 * @throws IOException
	 */
	public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is,
		ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}

		// Same wrapping, mark, reset and ordering rules as getImageOrientation.
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// Mark the current position before any bytes are read.
		is.mark(5242880);

		for (int i = 0, size = parsers.size(); i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			try {
				ImageHeaderParser.ImageType type = parser.getType(is);
				if (type != ImageHeaderParser.ImageType.UNKNOWN) {
					return type;
				}
			} finally {
				is.reset();
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}
	
	/**
	 * 是否内容媒体URI
	 * @param uri
	 * @return 是否内容媒体URI
	 */
	public static boolean isMediaContentUri(Uri uri) {
		// True only for content URIs whose authority is MediaStore.AUTHORITY. Null gives false.
		return uri != null
			&& ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
			&& MediaStore.AUTHORITY.equals(uri.getAuthority());
	}
	
	/**
	 * 是否有效的尺寸
	 * @param width 宽度
	 * @param height 高度
	 * @return 是否有效的尺寸
	 */
	public static boolean isValidSize(int width, int height) {
		// Integer.MIN_VALUE in either dimension is rejected. Beyond that only the inclusive upper
		// bounds are checked, so zero and negative sizes pass. For example, 512×384 passes and
		// 513×1 fails.
		return
			width != Integer.MIN_VALUE && height != Integer.MIN_VALUE &&
				width <= 512 && height <= 384;
	}
	
	/**
	 * 确保输入连接
	 * @param connection InputConnection
	 * @param editorInfo EditorInfo
	 * @param view View
	 * @return the given connection
	 */
	public static InputConnection ensureInputConnection(
		InputConnection connection,
		EditorInfo editorInfo, View view) {
		// A null connection returns null before editorInfo or view is touched. Otherwise the same
		// connection is returned unchanged, and editorInfo must be non-null.
		if (connection == null) {
			return null;
		}
		if (editorInfo.hintText != null) {
			return connection;
		}
		// Walks up the parent chain; no ancestor is used
		for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
		}
		return connection;
	}
}
