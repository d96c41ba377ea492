/*
 * Loads one contact row from the contact provider URI on a worker thread and keeps it as the
 * loader's cached result. The selection and its arguments are fixed at construction;
 * onStartLoading re-delivers any cached contact, registers a ForceLoadContentObserver on
 * contactUri once, and forces a load when content changed or nothing is cached. loadInBackground
 * runs loadDetail, whose result goes through deliverResult into setDetail, which stores it and
 * hands it to the client only while started. onReset cancels work, drops the cache and unregisters
 * the observer, so a later start registers afresh and queries again.
 */
package cn.com.prinofen.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;

import cn.com.prinofen.bean.ContactsDetailInfo;
import cn.com.prinofen.store.PrinofenProviderUris;

/**
 * Loads one contact's detail from PrinofenProviderUris.contactUri using the selection given at
 * construction. The result is null when nothing matches or the query fails.
 */
public class ContactsDetailLoader
  extends AsyncTaskLoader<ContactsDetailInfo>
{

    // 数据源发生更改时，用于监听的观察者
    private Loader<ContactsDetailInfo>.ForceLoadContentObserver observer;

    /**
     * Cached last result, written by setDetail and read by onStartLoading to redeliver it or
     * decide whether to query. Null means nothing loaded yet, no row matched or the last load
     * failed, and any of these makes the next start query again.
     */
    private ContactsDetailInfo detail;

    /**
     * Used unchanged as the query's WHERE clause for the loader's whole life, so showing a
     * different contact needs a new loader.
     */
    private final String selection;

    /**
     * Values bound in order to the '?' placeholders in selection.
     */
    private final String[] selectionArgs;

    /**
     * 该Loader顺序如下：
     * 
     * <ol>
     *   <li> <p>{@link ContactsDetailLoader#ContactsDetailLoader}，构建Loader对象。Loader的加
     *   载时带入的参数在对象的构建期间就获取
     *   </li>
     *   
     *   <li> <p>{@link ContactsDetailLoader#onStartLoading}，开始加载Loader。主要做两件事，
     *   一是在UI线程上注册该Loader需要监听的数据源对应的观察者，二是在满足实际需求时进行强制加
     *   载
     *   </li>
     *   
     *   <li> <p>Loader强制加载，进入异步线程加载。实际调用的是
     *   {@link ContactsDetailLoader#loadInBackground}，异步加载的具体实现方法
     *   {@link ContactsDetailLoader#loadDetail}即在此时调用
     *   </li>
     *   
     *   <li> <p>异步线程返回结果，并在UI线程中将此结果传递给{@link ContactsDetailLoader#deliverResult}
     *   </li> 
     *   
     *   <li> <p>当数据源发生更改时，观察者通知该Loader重新强制加载
     *   </li>
     *   
     *   <li> <p>当该Loader不再需求时，取消观察者并清空数据缓存
     *   </li>
     * </ol>
    */
    
    
    public ContactsDetailLoader(Context context,String selection,String[] selectionArgs) {
        super(context);
        this.selection = selection ;
        this.selectionArgs = selectionArgs ;
    }
    
    /**
     * 
     * 实成真正异步操作的方法。
     * 
     * @see ContactsDetailLoader
     */
    public ContactsDetailInfo loadDetail() {
        Cursor cursor = null;
        // This local shadows the field; the field only changes when the result is delivered
        // through setDetail on the main thread.
        ContactsDetailInfo detail=null ;
        try {
            // 创建Cursor用于数据库查询，并进行查询
            cursor = getContext ( ).getContentResolver ( ).query ( PrinofenProviderUris.contactUri ,
                                                                   null ,
                                                                   selection ,
                                                                   selectionArgs ,
                                                                   null ) ;
            // 读取查询结果
            if ( cursor != null && cursor.moveToFirst ( ) ) {
                // Columns are found by name because the query passes a null projection, so their
                // order is whatever the provider returns.
                int uriIndex = cursor.getColumnIndex ( "uri" ) ;
                int sidIndex = cursor.getColumnIndex ( "sid" ) ;
                int userIdIndex = cursor.getColumnIndex ( "user_id" ) ;
                int localNameIndex = cursor.getColumnIndex ( "local_name" ) ;
                int nickNameIndex = cursor.getColumnIndex ( "nick_name" ) ;
                int impresaIndex = cursor.getColumnIndex ( "impresa" ) ;
                int portraitCrcIndex = cursor.getColumnIndex ( "portrait_crc" ) ;
                int mobileNoIndex = cursor.getColumnIndex ( "mobile_no" ) ;
                int relationStatusIndex = cursor.getColumnIndex ( "relation_status" ) ;
                int smsOnlineStatusIndex = cursor.getColumnIndex ( "sms_online_status" ) ;
                int carrierIndex = cursor.getColumnIndex ( "carrier" ) ;
                int carrierStatusIndex = cursor.getColumnIndex ( "carrier_status" ) ;
                int permissionIndex = cursor.getColumnIndex ( "permission" ) ;
                int basicServiceStatusIndex = cursor.getColumnIndex ( "basic_service_status" ) ;
                int servicesIndex = cursor.getColumnIndex ( "services" ) ;
                int versionIndex = cursor.getColumnIndex ( "version" ) ;
                int genderIndex = cursor.getColumnIndex ( "gender" ) ;
                int carrierRegionIndex = cursor.getColumnIndex ( "carrier_region" ) ;
                int scoreLevelIndex = cursor.getColumnIndex ( "score_level" ) ;
                int birthDateIndex = cursor.getColumnIndex ( "birth_date" ) ;
                int regionIndex = cursor.getColumnIndex ( "region" ) ;
                int ageIndex = cursor.getColumnIndex ( "age" ) ;
                
                // Only the first row is read; if the selection matches several contacts the others
                // are ignored.
                String uri = cursor.getString ( uriIndex ) ;
                int sid = cursor.getInt ( sidIndex ) ;
                int userId = cursor.getInt ( userIdIndex ) ;
                String localName = cursor.getString ( localNameIndex ) ;
                String nickName = cursor.getString ( nickNameIndex ) ;
                String impresa = cursor.getString ( impresaIndex ) ;
                String portraitCrc = cursor.getString ( portraitCrcIndex ) ;
                String mobileNo = cursor.getString ( mobileNoIndex ) ;
                int relationStatus = cursor.getInt ( relationStatusIndex ) ;
                String smsOnlineStatus = cursor.getString ( smsOnlineStatusIndex ) ;
                String carrier = cursor.getString ( carrierIndex ) ;
                int carrierStatus = cursor.getInt ( carrierStatusIndex ) ;
                String permission = cursor.getString ( permissionIndex ) ;
                String basicServiceStatus = cursor.getString ( basicServiceStatusIndex ) ;
                String services = cursor.getString ( servicesIndex ) ;
                String version = cursor.getString ( versionIndex ) ;
                String gender = cursor.getString ( genderIndex ) ;
                String carrierRegion = cursor.getString ( carrierRegionIndex ) ;
                int scoreLevel = cursor.getInt ( scoreLevelIndex ) ;
                String birthDate = cursor.getString ( birthDateIndex ) ;
                String region = cursor.getString ( regionIndex ) ;
                int age = cursor.getInt ( ageIndex ) ;
                
                // The bean is created only after moveToFirst succeeds, so an empty result leaves
                // detail null.
                detail = new ContactsDetailInfo ( ) ;
                detail.setUri ( uri ) ;
                detail.setSid ( sid ) ;
                detail.setUserId ( userId ) ;
                detail.setLocalName ( localName ) ;
                detail.setNickname ( nickName ) ;
                detail.setImpresa ( impresa ) ;
                detail.setPortraitCrc ( portraitCrc ) ;
                detail.setMobileNo ( mobileNo ) ;
                detail.setRelationStatus ( relationStatus ) ;
                detail.setSmsOnlineStatus ( smsOnlineStatus ) ;
                detail.setCarrier ( carrier ) ;
                detail.setCarrierStatus ( carrierStatus ) ;
                detail.setPermission ( permission ) ;
                detail.setBasicServiceStatus ( basicServiceStatus ) ;
                detail.setServices ( services ) ;
                detail.setVersion ( version ) ;
                detail.setGender ( gender ) ;
                detail.setCarrierRegion ( carrierRegion ) ;
                detail.setScoreLevel ( scoreLevel ) ;
                detail.setBirthDate ( birthDate ) ;
                // The "region" column goes to setUserRegion, separate from carrier_region, which
                // was set via setCarrierRegion above.
                detail.setUserRegion ( region ) ;
                detail.setAge ( age ) ;
            }
        } catch ( Exception e ) {
            e.printStackTrace ( ) ;
            // A failure part way through the reads discards the half-filled bean, so callers see
            // null rather than a partly set contact.
            detail = null ;
        } finally {
            // 关闭Cursor，释放资源
            if ( cursor != null )
                cursor.close ( ) ;
        }
        
        // Null here means either no matching row or an exception; the cursor is already closed by
        // the finally block in both cases.
        return detail ;
    }

    /**
     * 
     * 在异步线程中执行加载，读取工作由{@link ContactsDetailLoader#loadDetail}完成。
     * 
     * @see ContactsDetailLoader
     */
    @Override
    public ContactsDetailInfo loadInBackground() {
        // Runs on the AsyncTaskLoader worker thread; unless the load is cancelled, the returned
        // value reaches deliverResult on the main thread.
        return loadDetail ( ) ;
    }

    /**
     * 缓存加载结果，Loader已启动时交付结果
     */
    @Override
    public void deliverResult(ContactsDetailInfo data) {
        // Every result goes through setDetail so the cache is updated even while stopped; a load
        // that finishes after onStopLoading is kept and re-delivered by the next onStartLoading.
        setDetail ( data ) ;
    }

    /**
     * 缓存数据，Loader已启动时将其交付
     */
    public void setDetail(ContactsDetailInfo detail) {
        this.detail = detail;

        if ( isStarted ( ) ) {
            super.deliverResult ( detail ) ;
        }
    }

    @Override
    protected void onStartLoading() {
        // Hands the cached contact to the client at once on restart, before any reload finishes.
        if ( detail != null ) {
            setDetail ( detail);
        }
        
        // 如果数据源发生变更，则相应的观察者发出通知，并强制加载
        // 该观察者监视FetionProviderUris.contactUri
        if ( observer == null ) {
            // Created once per start/reset cycle; it stays registered across stops and only
            // onReset removes it. With notifyForDescendants false only notifications on contactUri
            // itself trigger it, which calls onContentChanged: a forced load while started,
            // otherwise a flag for takeContentChanged.
            observer = new ForceLoadContentObserver ( ) ;
            getContext ( ).getContentResolver ( )
                          .registerContentObserver ( PrinofenProviderUris.contactUri ,
                                                      false ,
                                                      observer ) ;
        }

        // takeContentChanged returns and clears the flag set by a change seen while stopped; a
        // null cache also forces a query, e.g. after a load that found no row.
        if ( takeContentChanged ( ) || detail == null ) {
            forceLoad ( ) ;
        }
    }

    /**
     * Stopping cancels only the running load; the observer and the cache stay, so changes seen
     * while stopped are still picked up on the next start.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad ( ) ;
    }

    @Override
    protected void onReset() {
        super.onReset ( ) ;
        // Ensure the loader is stopped
        onStopLoading ( ) ;

        // Dropping the cache makes the next onStartLoading deliver nothing first and force a fresh
        // query.
        if ( detail != null ) {
            detail = null ;
        }

        // Stop monitoring for changes.
        if ( observer != null ) {
            getContext ( ).getContentResolver ( )
                          .unregisterContentObserver ( observer ) ;
            // Clearing the reference lets onStartLoading register a new observer if this loader is
            // started again after reset.
            observer = null ;
        }
    }
}
