/*
 * Loads one user's profile row from the app's content provider on a background thread and turns it
 * into a PrinofenUserInfo for the loader's client. The loader framework drives it: onStartLoading
 * redelivers any cached result, registers a content observer once, and forces a load when the row
 * changed or nothing is cached yet. loadInBackground reads the row, and deliverResult routes the
 * result through setUserInfo, which caches it and passes it on only while the loader is started.
 * onReset drops the cache and unregisters the observer, so the next start queries the provider
 * again.
 */
package cn.com.prinofen.loader;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.prinofen.bean.PrinofenUserInfo;
import cn.com.prinofen.store.PrinofenProviderUris;

public class PrinofenUserInfoLoader extends AsyncTaskLoader {

    private final int userId;

    /**
     * Content URI of the single user row, built once in the constructor. Both the query and the
     * content observer use it, so a change to that row marks the loader's content as changed.
     */
    private final Uri uri;

    /**
     * Last result, kept so a restart can hand it back without a new query; null means nothing has
     * loaded or the loader was reset.
     */
    private PrinofenUserInfo userInfo;

    /**
     * Created and registered on the first start only; the null check in onStartLoading keeps
     * repeated starts from registering a second observer.
     */
    private ForceLoadContentObserver observer;

    public PrinofenUserInfoLoader(Context context, int userId) {
        super(context);
        this.userId = userId;
        this.uri = ContentUris.withAppendedId(PrinofenProviderUris.userUri, userId);
    }

    @Override
    public void deliverResult(Object data) {
        setUserInfo((PrinofenUserInfo) data);
    }

    @Override
    public Object loadInBackground() {
        return loadUserInfo();
    }

    /**
     * Queries the user URI with no projection, so the provider returns all of its columns. Only
     * the first row is mapped, one getter per column, into a new PrinofenUserInfo. The method
     * returns null when the cursor is null, when there are no rows, or when any read throws.
     */
    public PrinofenUserInfo loadUserInfo() {

        Cursor cursor = null;
        PrinofenUserInfo userInfo = null;
        try {
            cursor = getContext().getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                // This local shadows the userId field; the stored id comes from the row's _id
                // column, not from the constructor argument.
                int userId = cursor.getInt(cursor.getColumnIndex("_id"));

                String version = cursor.getString(cursor.getColumnIndex("version"));
                String registerEmail = cursor.getString(cursor.getColumnIndex("register_email"));
                String sid = cursor.getString(cursor.getColumnIndex("sid"));

                String mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
                // This String shadows the uri field inside the block, so setUri below receives the
                // row's uri column and not the content URI.
                String uri = cursor.getString(cursor.getColumnIndex("uri"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String nickname = cursor.getString(cursor.getColumnIndex("nick_name"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String impresa = cursor.getString(cursor.getColumnIndex("impresa"));

                String portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                String birthDate = cursor.getString(cursor.getColumnIndex("birth_date"));
                int birthdayValid = cursor.getInt(cursor.getColumnIndex("birthday_valid"));
                int exitIsReceivePrinofenMessage = cursor.getInt(cursor.getColumnIndex("exit_is_receive_fetionmessage"));
                String carrier = cursor.getString(cursor.getColumnIndex("carrier"));
                int carrierStatus = cursor.getInt(cursor.getColumnIndex("carrier_status"));
                String carrierRegion = cursor.getString(cursor.getColumnIndex("carrier_region"));
                String userRegion = cursor.getString(cursor.getColumnIndex("user_region"));
                String profile = cursor.getString(cursor.getColumnIndex("profile"));
                String bloodType = cursor.getString(cursor.getColumnIndex("blood_type"));
                String occupation = cursor.getString(cursor.getColumnIndex("occupation"));
                String hobby = cursor.getString(cursor.getColumnIndex("hobby"));
                String jobTitle = cursor.getString(cursor.getColumnIndex("job_title"));
                String homePhone = cursor.getString(cursor.getColumnIndex("home_phone"));
                String workPhone = cursor.getString(cursor.getColumnIndex("work_phone"));
                String otherPhone = cursor.getString(cursor.getColumnIndex("other_phone"));
                String personalEmail = cursor.getString(cursor.getColumnIndex("personal_email"));
                String workEmail = cursor.getString(cursor.getColumnIndex("work_email"));
                String otherEmail = cursor.getString(cursor.getColumnIndex("other_email"));
                String primaryEmail = cursor.getString(cursor.getColumnIndex("primary_email"));
                String company = cursor.getString(cursor.getColumnIndex("company"));
                String companyWebsite = cursor.getString(cursor.getColumnIndex("company_website"));

                int saveXenoMsg = cursor.getInt(cursor.getColumnIndex("save_xeno_msg"));
                String smsOnlineStatus = cursor.getString(cursor.getColumnIndex("sms_online_status"));
                int emailBindingStatus = cursor.getInt(cursor.getColumnIndex("email_binding_status"));
                String emailBindingAlias = cursor.getString(cursor.getColumnIndex("email_binding_alias"));

                String setPwdQuestion = cursor.getString(cursor.getColumnIndex("set_pwd_question"));
                String globalPermission = cursor.getString(cursor.getColumnIndex("global_permission"));

                String alvVersion = cursor.getString(cursor.getColumnIndex("alv_version"));
                int alvWarn = cursor.getInt(cursor.getColumnIndex("alv_warn"));

                int needSynContact = cursor.getInt(cursor.getColumnIndex("need_syn_contact"));

                String contactGroupVersion = cursor.getString(cursor.getColumnIndex("contactgroup_version"));
                String contactVersion = cursor.getString(cursor.getColumnIndex("contact_version"));
                String dgroupVersion = cursor.getString(cursor.getColumnIndex("dgroup_version"));
                String pgGroupVersion = cursor.getString(cursor.getColumnIndex("pg_group_version"));
                String appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
                String apiVersion = cursor.getString(cursor.getColumnIndex("api_version"));
                String platformVersion = cursor.getString(cursor.getColumnIndex("platform_version"));
                String blacklistVersion = cursor.getString(cursor.getColumnIndex("blacklist_version"));
                String qrUrl = cursor.getString(cursor.getColumnIndex("qr_url"));
                String services = cursor.getString(cursor.getColumnIndex("services"));

                // The object is created only after every column has been read. If any read throws,
                // the method still returns null instead of a partly filled object.
                userInfo = new PrinofenUserInfo();
                userInfo.setUserId(userId);
                userInfo.setVersion(version);
                userInfo.setRegisterEmail(registerEmail);
                userInfo.setSid(sid);
                userInfo.setMobileNo(mobileNo);
                userInfo.setUri(uri);
                userInfo.setName(name);
                userInfo.setNickname(nickname);
                userInfo.setGender(gender);
                userInfo.setImpresa(impresa);
                userInfo.setPortraitCrc(portraitCrc);
                userInfo.setBirthDate(birthDate);
                userInfo.setBirthdayValid(birthdayValid);
                userInfo.setExitIsReceivePrinofenMessage(exitIsReceivePrinofenMessage);
                userInfo.setCarrier(carrier);
                userInfo.setCarrierStatus(carrierStatus);
                userInfo.setCarrierRegion(carrierRegion);
                userInfo.setUserRegion(userRegion);
                userInfo.setProfile(profile);
                userInfo.setBloodType(bloodType);
                userInfo.setOccupation(occupation);
                userInfo.setHobby(hobby);
                userInfo.setJobTitle(jobTitle);
                userInfo.setHomePhone(homePhone);
                userInfo.setWorkPhone(workPhone);
                userInfo.setOtherPhone(otherPhone);
                userInfo.setPersonalEmail(personalEmail);
                userInfo.setWorkEmail(workEmail);
                userInfo.setOtherEmail(otherEmail);
                userInfo.setPrimaryEmail(primaryEmail);
                userInfo.setCompany(company);
                userInfo.setCompanyWebsite(companyWebsite);
                userInfo.setSaveXenoMsg(saveXenoMsg);
                userInfo.setSmsOnlineStatus(smsOnlineStatus);
                userInfo.setEmailBindingStatus(emailBindingStatus);
                userInfo.setEmailBindingAlias(emailBindingAlias);
                userInfo.setSetPwdQuestion(setPwdQuestion);
                userInfo.setGlobalPermission(globalPermission);
                userInfo.setAlvVersion(alvVersion);
                userInfo.setAlvWarn(alvWarn);
                userInfo.setNeedSynContact(needSynContact);
                userInfo.setContactGroupVersion(contactGroupVersion);
                userInfo.setContactVersion(contactVersion);
                userInfo.setDgroupVersion(dgroupVersion);
                userInfo.setPgGroupVersion(pgGroupVersion);
                userInfo.setAppVersion(appVersion);
                userInfo.setApiVersion(apiVersion);
                userInfo.setPlatformVersion(platformVersion);
                userInfo.setBlacklistVersion(blacklistVersion);
                userInfo.setQrUrl(qrUrl);
                userInfo.setServices(services);

            }
        } catch (Exception e) {
            // Exceptions are only printed; the caller sees a null result, the same as for a
            // missing row.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success path and the exception
            // path.
            if (cursor != null) cursor.close();
        }
        return userInfo;
    }

    /**
     * Caches the value even while the loader is stopped. onStartLoading can then deliver it on the
     * next start without reloading.
     */
    public void setUserInfo(PrinofenUserInfo userInfo) {
        this.userInfo = userInfo;

        if (isStarted()) {
            super.deliverResult(userInfo);
        }
    }

    @Override
    protected void onStartLoading() {

        // Hands the cached profile back at once, so the client is not left waiting for the
        // background query on a restart.
        if (userInfo != null) {
            setUserInfo(userInfo);
        }

        if (observer == null) {
            observer = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(uri, false, observer);
        }

        // takeContentChanged also clears the observer's flag. A reload runs after a provider
        // change or when there is no cached profile; otherwise the cached value delivered above is
        // all the client receives.
        if (takeContentChanged() || userInfo == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancels any background load in progress; the cache and the observer stay in place for
        // the next start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();

        // Clearing the cache makes the next onStartLoading force a fresh query.
        if (userInfo != null) {
            userInfo = null;
        }

        // Unregistering and nulling the observer lets a later start register a new one.
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

    }
}
