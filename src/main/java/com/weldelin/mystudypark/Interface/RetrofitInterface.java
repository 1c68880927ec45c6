/*
 * Declares the app's HTTP API as a Retrofit service interface, so each method becomes one request
 * to a page resolved against the Retrofit instance's base URL. Most methods send form-encoded POST
 * bodies whose keys are the @Field names exactly as written, and these names often differ from the
 * Java parameter names. Typed responses are turned into the pojo classes by whatever converter the
 * Retrofit builder has. Each method only builds a Call, and nothing is sent until the caller runs
 * execute or enqueue.
 */
package com.weldelin.mystudypark.Interface;

import com.weldelin.mystudypark.pojos.ActivityPojo;
import com.weldelin.mystudypark.pojos.Adresponse;
import com.weldelin.mystudypark.pojos.AppDetails;
import com.weldelin.mystudypark.pojos.CodeValidation;
import com.weldelin.mystudypark.pojos.Date;
import com.weldelin.mystudypark.pojos.Durationmain;
import com.weldelin.mystudypark.pojos.ForgotCode;
import com.weldelin.mystudypark.pojos.GroupSearchPojo;
import com.weldelin.mystudypark.pojos.MacIdcheck;
import com.weldelin.mystudypark.pojos.MobileSearchPojo;
import com.weldelin.mystudypark.pojos.NewFreeDay;
import com.weldelin.mystudypark.pojos.Paymentinfo;
import com.weldelin.mystudypark.pojos.PointValidation;
import com.weldelin.mystudypark.pojos.Quiz;
import com.weldelin.mystudypark.pojos.Register;
import com.weldelin.mystudypark.pojos.Version;
import com.weldelin.mystudypark.pojos.successPojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {

    /**
     * Hits the same page as registration, and the only difference is the extra promocode field.
     */
    @FormUrlEncoded
    @POST("add_demo_users_new.aspx")
    Call<Register> registration_promo(@Field("ref_by") String ref_by,
                                      @Field("macid") String macid,
                                      @Field("name") String name,
                                      @Field("mobile") String mobile,
                                      @Field("district") String district,
                                      @Field("promocode") String promocode);


    /**
     * Sends the same five fields as registration_promo, in the same order, but without promocode.
     */
    @FormUrlEncoded
    @POST("add_demo_users_new.aspx")
    Call<Register> registration(@Field("ref_by") String ref_by,
                          @Field("macid") String macid,
                          @Field("name") String name,
                          @Field("mobile") String mobile,
                          @Field("district") String district);

    /**
     * The Java parameter androidId is sent under the form key macid.
     */
    @FormUrlEncoded
    @POST("userstatus.aspx")
    Call<Adresponse> userStatus(@Field("macid") String androidId);

    @POST("app_version.aspx")
    Call<Version> appversion();

    @FormUrlEncoded
    @POST("mobile_search.aspx")
    Call<MobileSearchPojo> getMobile(@Field("key") String key);

    @FormUrlEncoded
    @POST("group_search.aspx")
    Call<GroupSearchPojo> getGroup(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("add_group.aspx")
    Call<successPojo> getAddGroup(@Field("user_id") String user_id,
                                  @Field("addedby") String addedby,
                                  @Field("groupname") String groupname,
                                  @Field("syllabus") String syllabus,
                                  @Field("studentclass") String studentClass);

    /**
     * Index and size are typed as String, so numeric values must be converted before the call; the
     * studentclass key is lowercase here, unlike getAddGroup's Java parameter.
     */
    @FormUrlEncoded
    @POST("quiz.aspx")
    Call<Quiz> getQuiz(@Field("user_id") String user_id,
                       @Field("index") String index,
                       @Field("size") String size,
                       @Field("syllabus") String syllabus,
                       @Field("studentclass") String studentclass);

    @FormUrlEncoded
    @POST("activity.aspx")
    Call<ActivityPojo> getActivity(@Field("index") String index,
                                   @Field("size") String size);

    /**
     * Six fields go out in declared order, and answer_status and answer are separate keys, so
     * passing them swapped would send wrong data without any error.
     */
    @FormUrlEncoded
    @POST("answer.aspx")
    Call<successPojo> getAnswer(@Field("group_id") String group_id,
                                @Field("user_id") String user_id,
                                @Field("question_id") String question_id,
                                @Field("answer_status") String answer_status,
                                @Field("answer") String answer,
                                @Field("group_name") String group_name);

    /**
     * The form key is class, a Java keyword, which is why the parameter has a different name.
     */
    @FormUrlEncoded
    @POST("GetDuration.aspx")
    Call<Durationmain> GetDuration(@Field("class") String studentClass, @Field("type") String type);

    @FormUrlEncoded
    @POST("adcode.aspx")
    Call<Adresponse> advertisement(@Field("userid") String userId);

    @POST("getsubscriptioncharges.aspx")
    Call<Paymentinfo> getpaymentchargedetails();

    @POST("app_details.aspx")
    Call<AppDetails> appdetails();

    @FormUrlEncoded
    @POST("free_user_days.aspx")
    Call<NewFreeDay> getfreedate(@Field("user_id") String student_id);

    @POST("free_app_days.aspx")
    Call<Date> getdate();

    @FormUrlEncoded
    @POST("chk_macid.aspx")
    Call<MacIdcheck> checkmacid(@Field("macid") String macid);

    /**
     * The parameter named macid fills the user_id key, and classs fills the class key, so callers
     * must go by position and key rather than by parameter name.
     */
    @FormUrlEncoded
    @POST("redeem_point.aspx")
    Call<PointValidation> pointRedeem(@Field("user_id") String macid, @Field("syllabus") String syllabus, @Field("class") String classs, @Field("point") String point);

    @FormUrlEncoded
    @POST("claimed_point.aspx")
    Call<PointValidation> pointClaim(@Field("user_id") String macid, @Field("syllabus") String syllabus, @Field("class") String classs);

    /**
     * The argument named macid fills the mobile key, while Android_ID fills the macid key, and the
     * sclass and sylubuss keys are sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("claim_coupon.aspx")
    Call<CodeValidation> codeValidation(@Field("mobile") String macid, @Field("name") String name, @Field("code") String code,
                                        @Field("macid") String Android_ID, @Field("sclass") String Student_Class,
                                        @Field("sylubuss") String Student_Syllabus, @Field("district") String District);

    /**
     * Returns the raw ResponseBody with no converter, so the caller parses it and must close it to
     * free the connection.
     */
    @FormUrlEncoded
    @POST("add_demo_user.aspx")
    Call<ResponseBody> userRegistration(@Field("name") String name,
                                        @Field("mobile") String mob,
                                        @Field("district") String dis);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

    /**
     * The device identifier goes under the key IMEI, beside class and the sylubuss key spelling.
     */
    @FormUrlEncoded
    @POST("forgot_code.aspx")
    Call<ForgotCode> forgotCode(@Field("IMEI") String imeiNo,
                                @Field("class") String studentClass,

                                @Field("sylubuss") String syllabus);

    /**
     * Sends thirteen form fields in declared order, with keys such as clas, sylubuss and cduration
     * sent exactly as spelled, and all values passed as strings.
     */
    @FormUrlEncoded
    @POST("registration.aspx")
    Call<successPojo> registrationPayment(@Field("name") String name,
                                          @Field("school") String school,
                                          @Field("sylubuss") String sylubuss,
                                          @Field("clas") String clas,
                                          @Field("cduration") String cduration,

                                          @Field("parentname") String parentname,
                                          @Field("address") String address,
                                          @Field("city") String city,
                                          @Field("state") String state,
                                          @Field("country") String country,

                                          @Field("pincode") String pincode,
                                          @Field("mobile") String mobile,
                                          @Field("email") String email
    );


}
