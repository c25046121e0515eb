/*
 * Declares the Retrofit client for one server script: every call targets ws.velritra.php, and the
 * op query value picks which server operation runs, while the other arguments carry the user id,
 * access token, platform, app mode and paging. Retrofit builds the implementation, and each method
 * returns a Call whose reply a converter turns into the named response type; nothing is sent until
 * the caller executes or enqueues that Call. Most values travel in the URL query string. Passwords
 * go in a form-encoded body, and quiz, flashcard and image data go as multipart parts. Some
 * operations come as overloaded pairs, the second adding an image part.
 */
package com.api;

import com.api.response.ArticalListResponse;
import com.api.response.ChangePasswordResponse;
import com.api.response.CityListResponse;
import com.api.response.CommonResponse;
import com.api.response.CountryListResponse;
import com.api.response.ExecutiveSummariesListResponse;
import com.api.response.ExecutiveSummariesSubTopicListResponse;
import com.api.response.FlashcardListResponse;
import com.api.response.FlashcardSubTopicListResponse;
import com.api.response.GetCMSPagesPurchaseResponse;
import com.api.response.GetSetSettingsResponse;
import com.api.response.NotificationListResponse;
import com.api.response.PerformanceAnalyticsListResponse;
import com.api.response.RegisterResponse;
import com.api.response.StateListResponse;
import com.api.response.TestExamResponce;
import com.api.response.TopicQuizSubListResponse;
import com.api.response.UpdateinfoResponse;
import com.api.response.ViewProfileResponse;
import com.api.response.WebviewContentResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
	
	@FormUrlEncoded
	@POST("ws.velritra.php")
	Call<RegisterResponse> setRegisterNewUser(@Query("op") String op,
			@Query("fname") String fname,
			@Query("lname") String lname,
			@Query("uemail") String uemail,
			@Field("upassword") String upassword,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken);
			
	/**
	 * Login uses the same split as registration, but its query arguments come in a different
	 * order, so callers must match positions here rather than copy the registration call.
	 */
	@FormUrlEncoded
	@POST("ws.velritra.php")

	Call<RegisterResponse> setLoginUser(@Query("op") String op,
			@Query("uemail") String uemail,
			@Field("upassword") String upassword,
			@Query("appmode") String appmode,
			@Query("platform") String platform,
			@Query("uandroidtoken") String uandroidtoken,
			@Query("deviceid") String deviceid);
			

	/**
	 * Social sign-in or sign-up without a picture; every value, including ufbid, is sent as a
	 * query parameter.
	 */
	@GET("ws.velritra.php")
	Call<RegisterResponse> setSocialLoginSignup(@Query("op") String op,
			@Query("ufbid") String ufbid,
			@Query("ufirstname") String ufirstname,
			@Query("ulastname") String ulastname,
			@Query("uemail") String uemail,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken);


	/**
	 * Overload of the call above that also uploads pimage; this is a multipart POST, and the image
	 * part's field name and filename come from how the caller built the MultipartBody.Part.
	 */
	@Multipart
	@POST("ws.velritra.php")
	Call<RegisterResponse> setSocialLoginSignup(@Query("op") String op,
			@Query("ufbid") String ufbid,
			@Query("ufirstname") String ufirstname,
			@Query("ulastname") String ulastname,
			@Query("uemail") String uemail,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken,
			@Part MultipartBody.Part pimage);
	
	/**
	 * Sends only op and uemail, with no uid or access token.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> setCheckEmail(@Query("op") String op,
			@Query("uemail") String uemail);

	/**
	 * Has the same two-key shape as the email check; only the op value passed decides which server
	 * action runs.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> getForgotPassword(@Query("op") String op,
			@Query("uemail") String uemail);

	/**
	 * Sends the reminder flag, reminder time and frequency as strings, together with a type value,
	 * all in the query string.
	 */
	@GET("ws.velritra.php")
	Call<GetSetSettingsResponse> getSetSettings(@Query("op") String op,
			@Query("uid") String uid,
			@Query("type") String type,
			@Query("isreminderon") String isreminderon,
			@Query("remindertime") String remindertime,
			@Query("frequency") String frequency,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("accesstoken") String accesstoken);

	/**
	 * Fetches one page of articles; page is a String, so the caller formats the page number before
	 * passing it.
	 */
	@GET("ws.velritra.php")
	Call<ArticalListResponse> getArticalsList(@Query("op") String op,
			@Query("uid") String uid,
			@Query("page") String page,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("user_type") String user_type,
			@Query("accesstoken") String accesstoken);

	/**
	 * Loads the profile for uid, authenticated by accesstoken and tagged with user_type.
	 */
	@GET("ws.velritra.php")
	Call<ViewProfileResponse> getMyProfile(@Query("op") String op,
			@Query("uid") String uid,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("user_type") String user_type,
			@Query("accesstoken") String accesstoken);


	/**
	 * Sends the current device id and push token for an existing uid.
	 */
	@GET("ws.velritra.php")
	Call<UpdateinfoResponse> updateDeviceInfo(	@Query("op") String op,
			@Query("uid") String uid,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("accesstoken") String accesstoken);

	@POST("ws.velritra.php")
	Call<ViewProfileResponse> setUpdateUserProfile(@Query("op") String op,
			@Query("uid") String uid,
			@Query("firstname") String fname,
			@Query("lastname") String lname,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken,
			@Query("accesstoken") String accesstoken);

	/**
	 * Same update plus a new picture in pimage; in both overloads the Java parameters fname and
	 * lname are sent under the keys firstname and lastname.
	 */
	@Multipart
	@POST("ws.velritra.php")
	Call<ViewProfileResponse> setUpdateUserProfile(@Query("op") String op,
			@Query("uid") String uid,
			@Query("firstname") String fname,
			@Query("lastname") String lname,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("deviceid") String deviceid,
			@Query("uandroidtoken") String uandroidtoken,
			@Query("accesstoken") String accesstoken,
			@Part MultipartBody.Part pimage);

	/**
	 * Reports a purchase by its transactionid for the given uid.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> setPurchasePrimiupUser(@Query("op") String op,
			@Query("uid") String uid,
			@Query("transactionid") String transactionid,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("accesstoken") String accesstoken);
	/**
	 * Unlike most calls, logout passes user_type along with the token.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> setUserLogout(@Query("op") String op,
			@Query("uid") String uid,
			@Query("platform") String platform,
			@Query("appmode") String appmode,
			@Query("user_type") String user_type,
			@Query("accesstoken") String accesstoken);

	/**
	 * Both the current and the new password travel as form fields, while uid and the token stay in
	 * the query string.
	 */
	@FormUrlEncoded
	@POST("ws.velritra.php")
	Call<ChangePasswordResponse> setChangePassword(@Query("op") String op,
												   @Query("uid") String uid,
												   @Field("curnt_upassword") String curnt_upassword,
												   @Field("nupassword") String nupassword,
												   @Query("platform") String platform,
												   @Query("appmode") String appmode,
												   @Query("accesstoken") String accesstoken);

	/**
	 * Takes only op and uid; no token, platform or app mode is sent.
	 */
	@GET("ws.velritra.php")
	Call<WebviewContentResponse> getPageContent(@Query("op") String op,
												   @Query("uid") String uid);

	/**
	 * Keyed by uemail rather than uid.
	 */
	@GET("ws.velritra.php")
	Call<TestExamResponce> getTestExam(@Query("op") String op,
										@Query("uemail") String uemail);

	/**
	 * The country, state and city calls form a chain: getStateList needs a ctrid, and getCityList
	 * needs both ctrid and sid, so the caller must already hold the earlier levels' ids.
	 */
	@GET("ws.velritra.php")
	Call<CountryListResponse> getCountryList(@Query("op") String op,
										 @Query("uid") String uid);

	@GET("ws.velritra.php")
	Call<StateListResponse> getStateList(@Query("op") String op,
											 @Query("uid") String uid,
											 @Query("ctrid") String ctrid);

	@GET("ws.velritra.php")
	Call<CityListResponse> getCityList(@Query("op") String op,
											 @Query("uid") String uid,
											 @Query("ctrid") String ctrid,
											 @Query("sid") String sid);


	/**
	 * type and page both go in the query string; page is passed as text, as in the other paged
	 * lists.
	 */
	@GET("ws.velritra.php")
	Call<FlashcardListResponse> getFlashcardList(@Query("op") String op,
										@Query("uid") String uid,
										@Query("type") String type,
										@Query("page") String page,
										@Query("platform") String platform,
										@Query("appmode") String appmode,
										@Query("user_type") String user_type,
										@Query("accesstoken") String accesstoken);


	/**
	 * Picks flashcards by fctype alone, without a tpid, unlike the sub-topic call below.
	 */
	@GET("ws.velritra.php")
	Call<FlashcardSubTopicListResponse> getFlashcardQuickStartList(@Query("op") String op,
							  @Query("uid") String uid,
							  @Query("fctype") String fctype,
							  @Query("platform") String platform,
							  @Query("appmode") String appmode,
							  @Query("user_type") String user_type,
							  @Query("accesstoken") String accesstoken);

	/**
	 * Same response type as the quick-start list, narrowed to one topic by tpid.
	 */
	@GET("ws.velritra.php")
	Call<FlashcardSubTopicListResponse> getFlashcardSubTopicList(@Query("op") String op,
										@Query("uid") String uid,
										@Query("tpid") String tpid,
										@Query("fctype") String fctype,
										@Query("platform") String platform,
										@Query("appmode") String appmode,
										@Query("user_type") String user_type,
										@Query("accesstoken") String accesstoken);

	/**
	 * The reply's body is parsed as PerformanceAnalyticsListResponse; the list and grid models
	 * below are the shapes it holds.
	 */
	@GET("ws.velritra.php")
	Call<PerformanceAnalyticsListResponse> getPerformanceAnalyticsData(@Query("op") String op,
										@Query("uid") String uid,
										@Query("platform") String platform,
										@Query("appmode") String appmode,
										@Query("user_type") String user_type,
										@Query("accesstoken") String accesstoken);

	/**
	 * Returns the same response type as the topical quiz call but sends no tpid.
	 */
	@GET("ws.velritra.php")
	Call<TopicQuizSubListResponse> getExamSimulationList(@Query("op") String op,
												   @Query("uid") String uid,
												   @Query("platform") String platform,
												   @Query("appmode") String appmode,
												   @Query("user_type") String user_type,
												   @Query("accesstoken") String accesstoken);

	/**
	 * Adds tpid to pick the topic; otherwise matches the exam simulation list.
	 */
	@GET("ws.velritra.php")
	Call<TopicQuizSubListResponse> getTopicalQuizSubList(@Query("op") String op,
												   @Query("uid") String uid,
												   @Query("tpid") String tpid,
												   @Query("platform") String platform,
												   @Query("appmode") String appmode,
												   @Query("user_type") String user_type,
												   @Query("accesstoken") String accesstoken);

	/**
	 * Names the summary by esid; the op value selects the action taken on it.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> setReadDeleteExecutiveSummary(@Query("op") String op,
					@Query("uid") String uid,
					@Query("esid") String esid,
					@Query("platform") String platform,
					@Query("appmode") String appmode,
					@Query("accesstoken") String accesstoken);

	/**
	 * Paged like the article list, with page passed as a string.
	 */
	@GET("ws.velritra.php")
	Call<ExecutiveSummariesListResponse> getExecutiveSummariesList(@Query("op") String op,
																@Query("uid") String uid,
																@Query("page") String page,
																@Query("platform") String platform,
																@Query("appmode") String appmode,
																@Query("user_type") String user_type,
																@Query("accesstoken") String accesstoken);

	/**
	 * Adds tpid to the paged summary request to narrow it to one topic.
	 */
	@GET("ws.velritra.php")
	Call<ExecutiveSummariesSubTopicListResponse> getExecutiveSummariesSubTopicList(@Query("op") String op,
																				 @Query("uid") String uid,
																				 @Query("tpid") String tpid,
																				 @Query("page") String page,
																				 @Query("platform") String platform,
																				 @Query("appmode") String appmode,
																				 @Query("user_type") String user_type,
																				 @Query("accesstoken") String accesstoken);

	/**
	 * Paged notification list; the same page-as-string rule applies.
	 */
	@GET("ws.velritra.php")
	Call<NotificationListResponse> getNotificationList(@Query("op") String op,
													   @Query("uid") String uid,
													   @Query("page") String page,
													   @Query("platform") String platform,
													   @Query("appmode") String appmode,
													   @Query("user_type") String user_type,
													   @Query("accesstoken") String accesstoken);

	/**
	 * Names the notification by noti_id; as with summaries, op selects the action.
	 */
	@GET("ws.velritra.php")
	Call<CommonResponse> setReadDeleteNotification(@Query("op") String op,
													   @Query("uid") String uid,
													   @Query("noti_id") String noti_id,
													   @Query("platform") String platform,
													   @Query("appmode") String appmode,
													   @Query("accesstoken") String accesstoken);

	/**
	 * fcdata is sent as a multipart part named fcdata; the caller builds it as a RequestBody and
	 * sets its media type, while every other value stays in the query string.
	 */
	@Multipart
	@POST("ws.velritra.php")
	Call<CommonResponse> setFlashcardAnswer(@Query("op") String op,
										@Query("uid") String uid,
										@Part("fcdata") RequestBody fcdata,
										@Query("platform") String platform,
										@Query("appmode") String appmode,
										@Query("user_type") String user_type,
										@Query("accesstoken") String accesstoken);

	/**
	 * quizdata goes as a part, and timer and iscomplete go as query values beside it.
	 */
	@Multipart
	@POST("ws.velritra.php")
	Call<CommonResponse> setExamSimulationAnswerData(@Query("op") String op,
										@Query("uid") String uid,
										@Part("quizdata") RequestBody quizdata,
										@Query("timer") String timer,
										@Query("iscomplete") String iscomplete,
										@Query("platform") String platform,
										@Query("appmode") String appmode,
										@Query("user_type") String user_type,
										@Query("accesstoken") String accesstoken);

	/**
	 * Unlike the simulation call, tpid here is a multipart part, not a query value, so the caller
	 * must wrap it in a RequestBody too.
	 */
	@Multipart
	@POST("ws.velritra.php")
	Call<CommonResponse> setExamAnswerData(@Query("op") String op,
													 @Query("uid") String uid,
													 @Part("tpid") RequestBody tpid,
													 @Part("quizdata") RequestBody quizdata,
													 @Query("timer") String timer,
													 @Query("iscomplete") String iscomplete,
													 @Query("platform") String platform,
													 @Query("appmode") String appmode,
													 @Query("user_type") String user_type,
													 @Query("accesstoken") String accesstoken);


	/**
	 * Sends only op, with no user identity, and parses the reply as GetCMSPagesPurchaseResponse.
	 */
	@GET("ws.velritra.php")
	Call<GetCMSPagesPurchaseResponse> getCMSPagesPurchaseResponse(@Query("op") String op);


}
