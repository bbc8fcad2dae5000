package com.velvovel.constants;

import com.velvovel.ads.entity.Advertise;
import com.velvovel.ads.entity.UserInfo;

/**
 * Shared state of the offer wall (the current user and the offer being worked on) and the values
 * that the app and the server share.
 */
public final class AdConstants {
	/**
	 * Static and shared by the whole app. It is null until registerUser succeeds, and the reply
	 * handlers write to it.
	 */
	public static UserInfo userInfo;
	public static Advertise currentAdvertise;

	// Offer types: 1 is a click offer, 2 is an install-and-answer offer.
	public static int typeConfirm = 2;
	/**
	 * Same value as typeConfirm: quiz and install offers share type 2.
	 */
	public static int quizType = 2;
	public static int installType = 2;

	// IsInstall of an offer.
	public static int installedStatus = 1;
	public static int installedValue = 1;
	public static int notInstalledStatus = 0;

	// The action of sendInstallState and the source of sendInstall.
	public static int installedAction = 1;
	public static int notInstalledAction = 0;
	public static int installSource = 1;

	public static String quizMessage = "Bạn hãy cài đặt ứng dụng, mở ứng dụng lên để tìm đáp án cho câu hỏi. Sau đó quay lại xác nhận câu trả lời để nhận tiền thưởng.";
	public static String defaultMessage = "Bạn hãy mở ứng dụng trên GPlay để nhận tiền thưởng.";
}
