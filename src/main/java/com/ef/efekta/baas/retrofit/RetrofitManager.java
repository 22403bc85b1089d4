/*
 * Builds and holds the networking stack for the app's web services. init takes a config and a
 * connectivity monitor, then builds an OkHttp client, a Gson converter, one shared DynamicEndpoint
 * and two RestAdapters, creates the web-service interfaces and wraps them in a WebServiceProxy
 * chosen by school id. Each request passes through a header interceptor that reads the current
 * config, then through ConnectivityAwareClient, which refuses offline calls and answers 401
 * responses by refreshing credentials; HttpErrorHandler maps failures. The update and remove
 * methods change the shared endpoint and config after init, which affects later requests.
 */
package com.ef.efekta.baas.retrofit;

import android.text.TextUtils;

import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.efekta.baas.retrofit.authenticate.IRefreshAuthenticate;
import com.ef.efekta.baas.retrofit.authenticate.RefreshAuthenticate;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.request.BaseRequest;
import com.ef.efekta.baas.retrofit.model.request.UpdateEnrollmentRequest;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.ServiceResponse;
import com.ef.efekta.baas.retrofit.model.response.SignUpListDTO;
import com.ef.efekta.baas.retrofit.serialization.AnnotatedDeserializer;
import com.ef.efekta.baas.retrofit.serialization.BaseTokenRequestSerializer;
import com.ef.efekta.baas.retrofit.serialization.EnrollmentRequestSerializer;
import com.ef.efekta.baas.retrofit.serialization.SignUpListDeserializer;
import com.ef.efekta.baas.retrofit.serialization.StudyContextDeserializer;
import com.ef.efekta.baas.retrofit.webservices.CorporateNewHouseWebService;
import com.ef.efekta.baas.retrofit.webservices.CorporateWebServiceAdapter;
import com.ef.efekta.baas.retrofit.webservices.EngageWebService;
import com.ef.efekta.baas.retrofit.webservices.EnglishtownNewHouseWebService;
import com.ef.efekta.baas.retrofit.webservices.EnglishtownWebServiceAdapter;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.engage.common.AppConfig;
import com.ef.engage.common.RetrofitConfig;
import com.ef.engage.common.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.Endpoint;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class RetrofitManager {

    private static final String TAG = "RetrofitManager";

    /**
     * init creates only one of the two new-house services, chosen by school id; the other stays
     * null.
     */
    private EngageWebService engageWebService;
    private CorporateNewHouseWebService corporateNewHouseWebService;
    private EnglishtownNewHouseWebService englishtownNewHouseWebService;

    private HttpErrorHandler errorHandler;

    private NetworkConnectivityMonitor connectivityMonitor;

    /**
     * okClient, authenticate and errorHandler are overwritten by each createRestAdapter call, so
     * after init they hold the instances built for newHouseRestAdapter. Both clients read the
     * outer authenticate field, so both use that last one.
     */
    private ConnectivityAwareClient okClient;
    private RestAdapter engageRestAdapter;
    private RestAdapter newHouseRestAdapter;
    private IRefreshAuthenticate authenticate;
    private BaseTokenRequestSerializer baseTokenRequestSerializer;

    private RetrofitConfig config;
    RequestInterceptor requestInterceptor;
    OkHttpClient okHttpClient;
    private Gson converter;
    RestAdapter.LogLevel logLevel;
    private DynamicEndpoint endpoint;

    private UserInfoManager userInfoManager;
    private WebServiceProxy webServiceProxy;

    /**
     * Shared by both clients and all requests. A first 401 for a new-house user sets it and tries
     * authenticate.authenticate; the next such 401 clears it and tries the account JWT refresh;
     * any other response clears it.
     */
    private boolean refreshedOAuthAfterFailure = false;
    private final String B2C_SCHOOL_ID = "b2c.englishlive";

    /**
     * Each call makes a new BaseTokenRequestSerializer, so setNewHouse reaches only the serializer
     * registered in the most recently built Gson.
     */
    private Gson buildConverter() {
        AnnotatedDeserializer<ServiceResponse> deserializer =
                new AnnotatedDeserializer<ServiceResponse>();
        deserializer.addDeserializer(GetStudyContextResponse.class,
                new StudyContextDeserializer());
        baseTokenRequestSerializer = new BaseTokenRequestSerializer();
        // The hierarchy adapter covers every ServiceResponse subclass; AnnotatedDeserializer is
        // given a specific deserializer for GetStudyContextResponse.
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(ServiceResponse.class, deserializer)
                .registerTypeAdapter(UpdateEnrollmentRequest.SubRequest.class, new EnrollmentRequestSerializer())
                .registerTypeAdapter(SignUpListDTO.class, new SignUpListDeserializer())
                .registerTypeHierarchyAdapter(BaseRequest.BaseTokenRequest.class, baseTokenRequestSerializer)
                .create();
    }

    /**
     * Needs okHttpClient, connectivityMonitor, config, converter, logLevel, requestInterceptor and
     * endpoint set first, which init does before calling it. Each adapter gets its own client
     * wrapped around the same OkHttpClient.
     */
    private RestAdapter createRestAdapter() {
        okClient = new ConnectivityAwareClient(okHttpClient, connectivityMonitor);
        authenticate = new RefreshAuthenticate(okClient, config.getSchoolId());
        errorHandler = new HttpErrorHandler();
        return new RestAdapter.Builder()
                .setProfiler(new Profiler() {

                    @Override
                    public Object beforeCall() {
                        return null;
                    }

                    // Logs path, elapsed time and status only when the config is in debug mode;
                    // beforeCall passes nothing along.
                    @Override
                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                        log(requestInfo.getRelativePath() + ", elapsedTime " + elapsedTime +
                                ", statusCode " + statusCode);
                    }
                })
                .setClient(okClient)
                .setConverter(new GsonConverter(converter))
                .setLogLevel(logLevel)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler).setEndpoint(endpoint).build();
    }

    private <T> T createWebService(RestAdapter adapter, Class<T> clazz) {
        return adapter.create(clazz);
    }

    private class ConnectivityAwareClient extends OkClient {
        private final NetworkConnectivityMonitor monitor;

        public ConnectivityAwareClient(OkHttpClient client, NetworkConnectivityMonitor monitor) {
            super(client);
            if (monitor == null) {
                throw new IllegalArgumentException("Network Connectivity Monitor can't be null.");
            }
            this.monitor = monitor;
        }

        /**
         * Copies headers in order, swapping in new values for X-EF-ACCESS and Authorization
         * matched by exact name. Neither header is added when absent, so a request without
         * X-EF-ACCESS is replayed without the new key.
         */
        private List<Header> generateNewHeader(List<Header> header, String authValue, String authTokenKey) {
            List<Header> newHeader = new ArrayList<Header>();
            for (Header head : header) {
                if (head.getName().equals("X-EF-ACCESS")) {
                    newHeader.add(new Header("X-EF-ACCESS", authTokenKey));
                } else if (head.getName().equals("Authorization")){
                    newHeader.add(new Header("Authorization", authValue));
                }else{
                    newHeader.add(new Header(head.getName(), head.getValue()));
                }
            }
            return newHeader;
        }

        /**
         * Returns the first X-EF-ACCESS value, matched ignoring case, or null when the response
         * has none.
         */
        private String getAccessKeyOrSession(Response response) {
            String accessKey = null;
            List<Header> retrofitHeaderList = response.getHeaders();
            for (Header header : retrofitHeaderList) {
                if (header.getName().equalsIgnoreCase("X-EF-ACCESS")) {
                    accessKey = header.getValue();
                    break;
                }
            }
            return accessKey;
        }

        /**
         * There is no break, so the last Authorization header wins; the result is null when there
         * is none.
         */
        private String getAuthorizationHeaderValue(Request request){
            String authorizationHeader = null;
            List<Header> retrofitHeaderList = request.getHeaders();
            for (Header header : retrofitHeaderList) {
                if (header.getName().equalsIgnoreCase("Authorization")) {
                    authorizationHeader = header.getValue();
                }
            }
            return authorizationHeader;
        }

        /**
         * Drops X-EF-ACCESS from the config first, so the interceptor leaves it off the refresh
         * call. On a 200 refresh, the new key goes to authenticate and the request is replayed
         * once; a replay that still answers 401 logs out. A failed refresh, or a
         * WebServiceException from it, returns the original response relabelled 403; other
         * IOExceptions propagate.
         */
        private Response refreshAccountJWTAndRetry(Request request, Response logoutResponse) throws IOException {
            try{
                removeHeader("X-EF-ACCESS");
                Response refreshResponse = webServiceProxy.refreshAccountJWTToken(config.getSchoolId());
                if (refreshResponse.getStatus() == 200) {
                    String accessKey = getAccessKeyOrSession(refreshResponse);
                    String authValue = getAuthorizationHeaderValue(request);
                    authenticate.setNewAccessToken(accessKey);
                    // super.execute skips this class's 401 handling, so the replay cannot trigger
                    // another refresh.
                    Response reqResponse = super.execute(new Request(request.getMethod(), request.getUrl(), generateNewHeader(request.getHeaders(), authValue, accessKey), request.getBody()));
                    if (reqResponse.getStatus() == ErrorCode.HTTP_UNAUTHORIZED) {
                        authenticate.logout();
                        reqResponse = getLogoutResponse(logoutResponse);
                    }
                    return reqResponse;
                }
            }catch (WebServiceException ex){
                return getLogoutResponse(logoutResponse);
            }
            return getLogoutResponse(logoutResponse);
        }

        private Response getLogoutResponse(Response response) {
            // Keeps the same URL, reason, headers and body but uses status 403, which
            // HttpErrorHandler turns into TokenExpiredException.
            return new Response(response.getUrl(), ErrorCode.HTTP_TOKEN_EXPIRED, response.getReason(), response.getHeaders(), response.getBody());
        }

        @Override
        public Response execute(Request request) throws  IOException{
            // Offline calls fail before any I/O with NETWORK_NOT_AVAILABLE, which HttpErrorHandler
            // keeps when Retrofit reports it as a network error.
            if (!monitor.isAppOnline()) {
                throw new WebServiceException("Network is not available.", ErrorCode.NETWORK_NOT_AVAILABLE);
            } else {
                Response retVal = super.execute(request);
                Response logoutResponse = retVal;

                // Only new-house users take the refresh path; userInfoManager is created at the
                // end of init, so no request may run before init finishes.
                if (logoutResponse.getStatus() == ErrorCode.HTTP_UNAUTHORIZED && userInfoManager.isNewHouse()) {
                    if (refreshedOAuthAfterFailure == false) {
                        refreshedOAuthAfterFailure = true;
                        retVal = authenticate.authenticate(request, logoutResponse);
                    }else{
                        refreshedOAuthAfterFailure = false;
                        retVal = refreshAccountJWTAndRetry(request, logoutResponse);
                    }
                }else{
                    refreshedOAuthAfterFailure = false;
                    // Any other response, including a 401 when isNewHouse is false, clears the
                    // toggle and calls resetTokenRefreshState with this request.
                    authenticate.resetTokenRefreshState(request);
                }
                // When authenticate gives null, the original 401 response is returned.
                return retVal != null ? retVal : logoutResponse;
            }
        }
    }

    public IRefreshAuthenticate getAuthenticate() {
        return authenticate;
    }

    public BaseTokenRequestSerializer getBaseTokenRequestSerializer() {
        return baseTokenRequestSerializer;
    }

    public RetrofitConfig getConfig() {
        return config;
    }

    public Gson getConverter() {
        if (converter == null) {
            converter = buildConverter();
        }
        return converter;
    }

    public String getEndpoint() {
        return endpoint != null ? endpoint.getUrl() : null;
    }

    public RestAdapter getEngageRestAdapter() {
        return engageRestAdapter;
    }

    public UserInfoManager getUserInfoManager() {
        return userInfoManager;
    }

    public WebServiceProxy getWebServiceProxy() {
        return webServiceProxy;
    }

    static RetrofitManager instance;

    private void log(String msg) {
        if (config.isDebug())
            System.out.println(msg);
    }

    /**
     * Created lazily on first call; its fields stay null until init runs.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public RetrofitManager() {

    }

    /**
     * Rejects a null monitor or config before any field changes. The steps then run in dependency
     * order: config and client settings, interceptor, converter and endpoint, then adapters,
     * services and proxy.
     */
    public RetrofitManager init(RetrofitConfig config, NetworkConnectivityMonitor connectivityMonitor){
        if (connectivityMonitor == null) {
            throw new IllegalArgumentException("Network Connectivity Monitor can't be null.");
        }

        if (config == null) {
            throw new IllegalArgumentException("Config instance can't be null.");
        }

        this.config = config;
        this.connectivityMonitor = connectivityMonitor;

        // ApiPathResolver gets the base URL only here; updateEndpoint later does not change it.
        ApiPathResolver.getInstance().setApiBase(config.getBaseUrl());
        AppConfig.setAppConfig(config.getProductId(), config.getPlatform(), config.getAppVersion());

        logLevel = RestAdapter.LogLevel.NONE;
        if (config.isDebug())
            logLevel = RestAdapter.LogLevel.FULL;

        okHttpClient = new OkHttpClient();
        // Limits the client to HTTP/1.1, with 60-second read and connect timeouts below.
        okHttpClient.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);

        requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Headers come from the config on every request, so updateHeaders, removeHeader
                // and updateConfig apply to later calls without rebuilding the adapters.
                Map<String, String> headers = RetrofitManager.this.config.getHeaders();
                if (headers != null && headers.size() > 0) {
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        request.addHeader(key, headers.get(key));
                        LogUtil.d(String.format("RequestInterceptor# append cookies >>> %s", key));
                    }
                }
            }
        };

        // Rebuilt even if getConverter already built one, which replaces
        // baseTokenRequestSerializer.
        converter = buildConverter();
        // Both adapters hold this one endpoint object, so updateEndpoint moves both.
        endpoint = new DynamicEndpoint(config.getBaseUrl());

        engageRestAdapter = createRestAdapter();
        engageWebService = createWebService(engageRestAdapter, EngageWebService.class);

        newHouseRestAdapter = createRestAdapter();
        // The school id is compared ignoring case: a B2C id picks the Englishtown service and
        // adapter below, and any other id picks the corporate ones.
        if(config.getSchoolId().equalsIgnoreCase(B2C_SCHOOL_ID))
            englishtownNewHouseWebService = createWebService(newHouseRestAdapter, EnglishtownNewHouseWebService.class);
        else
            corporateNewHouseWebService = createWebService(newHouseRestAdapter, CorporateNewHouseWebService.class);

        userInfoManager = new UserInfoManager();

        if(config.getSchoolId().equalsIgnoreCase(B2C_SCHOOL_ID))
            webServiceProxy = new EnglishtownWebServiceAdapter(engageWebService, englishtownNewHouseWebService, userInfoManager);
        else
            webServiceProxy = new CorporateWebServiceAdapter(engageWebService, corporateNewHouseWebService, userInfoManager);
        return instance;
    }

    public void setNewHouse(boolean isNewHouse) {
        baseTokenRequestSerializer.setNewHouse(isNewHouse);
    }


    public void updateConfig(RetrofitConfig config) {
        this.config = config;
    }

    public void updateEndpoint( final String url) {
        // Updates the shared endpoint and the config's base URL; each is skipped when init has not
        // set it.
        if (endpoint != null)
            endpoint.updateUrl(url);
        if (config != null)
            config.setBaseUrl(url);
    }

    public void updateHeaders( final Map<String, String> _headers) {
        // A null map is ignored; otherwise it is handed to the config.
        if (_headers == null)
            return;
        if (config != null)
            config.setHeaders(_headers);
    }

    public void updateHeaders(final String key, final String value) {
        // A null or empty key or value is ignored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        if (config != null)
            config.updateHeaders(key, value);
    }

    public void removeHeader( final String key) {
        if (TextUtils.isEmpty(key))
            return;
        if (config != null)
            config.removeHeader(key);
    }

    /**
     * Endpoint whose URL can change after the adapters are built; getName prefixes the host with
     * "Name:".
     */
    public static final class DynamicEndpoint implements Endpoint {

        private String host;

        public DynamicEndpoint(String host) {
            this.host = host;
        }

        @Override
        public String getUrl() {
            return host;
        }

        @Override
        public String getName() {
            return "Name:" + host;
        }

        public void updateUrl(String url) {
            this.host = url;
        }
    }
}
