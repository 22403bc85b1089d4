/*
 * Exposes one IDataProvider entry point that fetches course, level, enrollment, activity, writing
 * and support data from the web service, stores it through PersistenceManager and answers later
 * reads from local storage when it can. The constructor builds one WebServiceProxy through the
 * RetrofitManager singleton and hands it, with the shared PersistenceManager and ErrorUtil, to the
 * sub-providers that most simple methods delegate to. Most remote methods follow one pattern: call
 * the proxy, turn WebServiceException into DataAccessException, turn a response that is not OK
 * into an ErrorObject, then save entities. Three mutable fields are read by nearly every call:
 * authenticationInfo, userContextData and cultureCodeData. They are set by login, by restoring the
 * stored user, or by choosing a language, so those steps must come first. Token changes flow back
 * in through AccessTokenChangedListener, which rewrites request headers and the stored user.
 */
package com.ef.core.datalayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.datalayer.Deserializer.MaxCourseVersionDeserializer;
import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.datalayer.mapper.ActivityTemplateMapper;
import com.ef.core.datalayer.mapper.EntityObjectMapper;
import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.core.datalayer.repository.LoadProgressTracker;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.ActivityTemplateData;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.CompletedEnrollmentStep;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.core.datalayer.repository.data.EnrollmentLevelItem;
import com.ef.core.datalayer.repository.data.EnrollmentStatusInfo;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.ModuleData;
import com.ef.core.datalayer.repository.data.SessionInfo;
import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.GsonWrapper;
import com.ef.core.datalayer.util.JsonUtil;
import com.ef.core.datalayer.util.NetworkUtil;
import com.ef.core.datalayer.util.StringUtil;
import com.ef.core.datalayer.util.WritingHelper;
import com.ef.efekta.baas.retrofit.LogUtil;
import com.ef.efekta.baas.retrofit.RetrofitManager;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.ActivityContentDTO;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationDTO;
import com.ef.efekta.baas.retrofit.model.response.CourseUpdateResponse;
import com.ef.efekta.baas.retrofit.model.response.CultureCodeDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrolledCourses;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentLevelDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentStatusDTO;
import com.ef.efekta.baas.retrofit.model.response.LessonDTO;
import com.ef.efekta.baas.retrofit.model.response.LevelBlurbPairDTO;
import com.ef.efekta.baas.retrofit.model.response.LevelDTO;
import com.ef.efekta.baas.retrofit.model.response.ModuleDTO;
import com.ef.efekta.baas.retrofit.model.response.SendLoginEmailDTO;
import com.ef.efekta.baas.retrofit.model.response.ServiceResponse;
import com.ef.efekta.baas.retrofit.model.response.SubmitCRCaseResponse;
import com.ef.efekta.baas.retrofit.model.response.UnitDTO;
import com.ef.efekta.baas.retrofit.model.response.WritingStatusResponse;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.engage.common.LogoutProvider;
import com.ef.engage.common.RetrofitConfig;
import com.ef.engage.common.networking.AccessTokenChangedListener;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.TokenResult;
import com.ef.engage.datalayer.api.RetrofitProvider;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.entity.CourseItemEntity;
import com.ef.mobile.persistence.entity.CourseItemEntityType;
import com.ef.mobile.persistence.entity.CultureCodeEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.ef.mobile.persistence.entity.UserEntity;
import com.ef.mobile.persistence.exception.PersistenceException;
import com.ef.mobile.persistence.util.ProgressBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The facade to expose all data access functions to bussiness components as a
 * single join point.
 */
public class DataProvider implements IDataProvider, AccessTokenChangedListener {

  private static final String TAG = DataProvider.class.getSimpleName();
  /**
   * Header name under which the stored cookie is sent by submitContactUsCase for users who are not
   * new-house.
   */
  public static final String COOKIE = "Cookie";
  public static final String COOKIE_DELIMETER = ";";
  public static final String COOKIE_KV_SEPARATOR = "=";
  public static final String COOKIE_KEY_ET_DS = "et_ds";

  /**
   * Shared-preferences group under which each lesson's image alignment is saved, keyed by the
   * lesson id as a string.
   */
  public final static String IMAGE_ALIGNMENT = "imageAlignment";
  /**
   * Prefixed to a new uuid to build the efidTokenFieldName header value in updateUuid.
   */
  private static final String TOKEN_TYPE = "Bearer ";
  /**
   * New-house users send efidTokenFieldName and accessTokenFieldName headers; other users send
   * cmusFieldName and sessionIdFieldName instead (see loadLoginUser).
   */
  private static final String efidTokenFieldName = "Authorization";
  private static final String accessTokenFieldName = "X-EF-ACCESS";
  private static final String cmusFieldName = "X-ET-CMUS";
  private static final String sessionIdFieldName = "X-ET-SID";
  /**
   * The sub-providers below share this proxy, persistenceManager and errorUtil, so state that one
   * of them writes through persistence is visible to the others and to this class.
   */
  private final EntityObjectMapper entityObjectMapper;
  private final WebServiceProxy webService;
  private final ErrorUtil errorUtil;
  private final JsonUtil jsonUtil;
  private final PersistenceManager persistenceManager;
  private final IUserContextProvider userContextProvider;
  private final LoginProvider loginProvider;
  private final IClassroomProvider classroomProvider;
  private final EnglishtownEnrollmentProvider englishtownEnrollmentProvider;
  private final ILessonDataProvider lessonDataProvider;
  private final IProgressProvider progressProvider;
  private final IDataProviderRefreshTokenHandler dataProviderRefreshToken;
  private final BlurbProvider blurbProvider;
  private final IDomainURLService domainURLService;
  private final IAuthorizationUpdateListener authorizationUpdateListener;
  private WritingHelper writingHelper;
  /**
   * Null until a login call or loadLoginUser sets it. getUserId then yields "", while
   * getErrorMessage, setWebServiceTokens, updateAccessToken, updateUuid and onAccessTokenChanged
   * dereference it directly, so they need a signed-in user.
   */
  private AuthenticationInfo authenticationInfo;
  private String schoolId;
  /**
   * Set only by updateCurrentLanguage and updateSupportedLangs; volatile so a value written on one
   * thread is seen by others. getCultureId and the user-context loads dereference it, so one of
   * those two setters must run first.
   */
  private volatile CultureCodeData cultureCodeData;
  /**
   * Cached user context. When it is null, loadLoginUser rebuilds it from the stored login user.
   * authenticateUser without a token and removeAllUsers set it back to null.
   */
  private UserContextData userContextData;
  private final Context context;
  private BaasConfig baasConfig;

  /**
   * Wiring order matters: domainURLService and baasConfig are assigned before createWebservice and
   * setWebServiceProductId read them. The proxy exists before the sub-providers that take it.
   * writingHelper is assigned before loadLoginUser calls setUserId on it.
   */
  public DataProvider(Context context, BaasConfig config, IDataProviderRefreshTokenHandler dataProviderRefreshTokenHandler,
                      IAuthorizationUpdateListener authorizationUpdateListener, String schoolId,
                      PersistenceManager persistenceManager, WritingHelper writingHelper,
                      IDomainURLService domainURLService) {
    this.baasConfig = config;
    this.domainURLService = domainURLService;
    LogUtil.init(config.isDebug());
    this.dataProviderRefreshToken = dataProviderRefreshTokenHandler;
    this.persistenceManager = persistenceManager;
    this.errorUtil = new ErrorUtil();
    this.jsonUtil = new JsonUtil();

    this.entityObjectMapper = new EntityObjectMapper();
    // Initialises the RetrofitManager singleton; every later RetrofitManager.getInstance() call in
    // this class acts on that same configured instance.
    this.webService = createWebservice(config, AndroidConnectivityService.getInstance(context));
    setWebServiceProductId(baasConfig.getProductId());

    this.lessonDataProvider = new LessonDataProvider(this.persistenceManager);
    this.progressProvider = new ProgressProvider(this.persistenceManager, writingHelper, webService,
        new ProgressBuilder());
    this.loginProvider = new LoginProvider(this.persistenceManager, webService, writingHelper,
        RetrofitManager.getInstance(), errorUtil, new NetworkUtil(), domainURLService);
    this.classroomProvider = new ClassroomProvider(this.persistenceManager, new GsonWrapper(new Gson()),
        webService, errorUtil);
    // Gson that decodes Map<Integer, String> through MaxCourseVersionDeserializer.
    // userEntityToUserContextData builds the same adapter setup for the stored settings JSON.
    Gson gson = new GsonBuilder()
        .registerTypeAdapter(new TypeToken<Map<Integer, String>>(){}.getType(), new MaxCourseVersionDeserializer())
        .create();
    this.userContextProvider = new UserContextProvider(this.persistenceManager, webService, new ErrorUtil(),
        new GsonWrapper(gson), RetrofitManager.getInstance(), jsonUtil, this.entityObjectMapper);
    this.englishtownEnrollmentProvider = new EnglishtownEnrollmentProvider(this.persistenceManager,
        webService, errorUtil, this.entityObjectMapper, new GsonWrapper(new Gson()));

    this.blurbProvider = new BlurbProvider(this.persistenceManager, this.webService, this.errorUtil,
        RetrofitManager.getInstance());

    this.writingHelper = writingHelper;
    this.context = context;

    // Restores a previously stored login, if any. cultureCodeData is still null here, so
    // setWebServiceUserInfo passes a null culture code to the user info manager at this point.
    userContextData = loadLoginUser();

    // Registers on both network stacks so that a token refreshed by either one ends in
    // onAccessTokenChanged.
    RetrofitManager.getInstance().getAuthenticate().setAccessTokenChangedListener(this);
    RetrofitProvider.INSTANCE.setAccessTokenChangedListener(this);
    this.authorizationUpdateListener = authorizationUpdateListener;
    this.schoolId = schoolId;
  }

  /**
   * Copies id and translation pair by pair, keeping input order; an empty list gives an empty
   * list.
   */
  private List<BlurbData> blurbEntityToBlurbDataList(List<BlurbEntity> blurbEntityList) {
    List<BlurbData> blurbDataList = new ArrayList<BlurbData>();
    BlurbData blurbData;

    for (BlurbEntity blurbEntity : blurbEntityList) {
      blurbData = new BlurbData(blurbEntity.getBlurbId(), blurbEntity.getTranslation());
      blurbDataList.add(blurbData);
    }

    return blurbDataList;
  }

  /**
   * The title is stored as the numeric blurb id parsed from the DTO title, turned back into a
   * decimal string. Units are reduced to their ids.
   */
  private LevelData courseDtoToLevelData(LevelDTO levelDTO, List<BlurbEntity> blurbs) {
    LevelData level = new LevelData(levelDTO.getLevelId(), "" + getBlurbId(levelDTO.getTitle()),
        idsFromUnitDTOList(levelDTO.getUnits()), levelDTO.getCourseVersion());

    level.setBlurbs(blurbEntityToBlurbDataList(blurbs));

    return level;
  }

  /**
   * RetrofitConfig.init must run before getInstance; all three domains come from domainURLService,
   * so that service must already be assigned.
   */
  private WebServiceProxy createWebservice(BaasConfig config, NetworkConnectivityMonitor monitor) {

    RetrofitConfig.init(domainURLService.getMobileProxyDomain(), domainURLService.getNewHouseDomain(),
        domainURLService.getSchoolDomain(), config.getProductId(), config.getPlatform(), config.getAppVersion(),
        config.isDebug(), config.getSchoolId());
    RetrofitConfig retrofitConfig = RetrofitConfig.getInstance();

    return RetrofitManager.getInstance()
                             .init(retrofitConfig, monitor)
                             .getWebServiceProxy();
  }

  /**
   * Flattens one unit into CourseItemEntity rows in depth-first order: the unit, then each lesson
   * followed by that lesson's modules. For a unit with lessons A (modules m1, m2) and B (m3), the
   * order is unit, A, m1, m2, B, m3. Fields the DTO lacks are filled with 0 or "".
   */
  private List<CourseItemEntity> generateCourseEntitiesBy(UnitDTO unitDTO) {
    List<CourseItemEntity> entities = new LinkedList<>();

    Integer notBelongToProductId = 0;

    // use the default ProgramId as 0
    CourseItemEntity unitEntity = new CourseItemEntity(null, (int) unitDTO
        .getUnitId(),
        getBlurbId(unitDTO
            .getTitle()), notBelongToProductId, CourseItemEntityType.UNIT.ordinal(), notBelongToProductId,
        unitDTO.getImagePath(), notBelongToProductId, unitDTO.getCourseVersion());

    entities.add(unitEntity);

    List<LessonDTO> lessons = unitDTO.getLessons();

    CourseItemEntity lessonEntity;
    for (LessonDTO lesson : lessons) {
      lessonEntity = new CourseItemEntity(null, lesson.getLessonId(),
          getBlurbId(lesson.getTitle()),
          getBlurbId(lesson.getDetails()),
          CourseItemEntityType.LESSON.ordinal(),
          notBelongToProductId,
          lesson.getImagePath(),
          notBelongToProductId, lesson.getCourseVersion());

      // Only lessons that carry an alignment write one; for other lessons any value saved earlier
      // under that lesson id is left in place.
      if (lesson.getImageAlignment() != null) {
        persistenceManager.saveStringSP(IMAGE_ALIGNMENT,
            String.valueOf(lesson.getLessonId()),
            lesson.getImageAlignment());
      }

      entities.add(lessonEntity);

      for (ModuleDTO module : lesson.getModules()) {
        entities.add(new CourseItemEntity(null, module.getModuleId(),
            getBlurbId(module.getTitle()),
            notBelongToProductId, CourseItemEntityType.MODULE.ordinal(),
            getBlurbId(module.getIntroduction()), "", module.getType(),
            module.getCourseVersion()));
      }
    }

    return entities;
  }

  /**
   * Concatenates the flattened rows of every unit in the level, in unit order; the level row
   * itself comes from levelDtoToCourseItemEntity.
   */
  private ArrayList<CourseItemEntity> generateCourseItemEntitiesBy(LevelDTO levelDto) {
    ArrayList<CourseItemEntity> courseItemEntities = new ArrayList<CourseItemEntity>();

    for (UnitDTO unitDTO : levelDto.getUnits()) {
      courseItemEntities.addAll(generateCourseEntitiesBy(unitDTO));
    }

    return courseItemEntities;
  }

  /**
   * Requires a non-empty id collection, otherwise Preconditions throws IllegalArgumentException.
   * Transport failures keep the service error code and description; a response that is not OK is
   * turned into an ErrorObject through getErrorMessage.
   */
  private ActivityContentDTO getActivityTemplatesFromServer(String cultureCode, Collection<Integer> activityIds)
      throws DataAccessException {
    Preconditions.checkArgument(activityIds != null && activityIds.size() > 0);

    // Copies the collection, which may be a live Sets.difference view, into the int array the
    // proxy expects.
    int[] activityIdsArray = Ints.toArray(activityIds);

    ActivityContentDTO activityContent = null;
    try {
      activityContent = webService
          .getActivity(cultureCode, activityIdsArray).getServiceResponse();
    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    }

    if (!activityContent.isOK()) {
      ErrorObject error = getErrorMessage(activityContent);
      throw new DataAccessException(error);
    }

    return activityContent;
  }

  /**
   * Builds a new StringUtil on each call to parse the numeric blurb id out of a title string.
   */
  private int getBlurbId(String blurb) {

    return new StringUtil().getBlurbId(blurb);
  }

  /**
   * Non-numeric entries are logged and skipped, so the result can be shorter than the input; for
   * example {"12", "x"} gives [12]. Order follows the set's iteration order.
   */
  private static List<Integer> getBlurbIdsFromSet(Set<String> stringBlurbIds) {
    List<Integer> blurbIds = new ArrayList<Integer>();

    for (String idString : stringBlurbIds) {
      try {
        blurbIds.add(Integer.valueOf(idString));
      } catch (NumberFormatException e) {
        Log.e("Blurb", e.getMessage());
      }
    }

    return blurbIds;
  }

  /**
   * Saves locally as unsynced writing; nothing is sent here.
   */
  @Override
  public void addWritingRecord(int activityId, List<String> answers) {
    writingHelper.saveUnsyncedWriting(activityId, answers);
  }

  /**
   * True for an empty list. Otherwise it stops at the first id with no stored template and returns
   * false.
   */
  @Override
  public boolean areActivityTemplatesLoaded(List<Integer> activityIds) {
    boolean loaded = true;

    for (int id : activityIds) {
      if (!persistenceManager.findActivityTemplateById(id)) {
        loaded = false;
        break;
      }
    }

    return loaded;
  }

  @Override
  public AuthenticationInfo authenticateUser(String username, String password, String efidToken)
      throws DataAccessException {

    // clear the cached user context when no efid token is given.
    if (null == efidToken || efidToken.isEmpty()) {
      userContextData = null;
    }
    // The returned info becomes the current session used by every later request and header update
    // in this class.
    authenticationInfo = loginProvider.authenticateUser(username, password, efidToken);
    return authenticationInfo;
  }

  @Override
  public AuthenticationInfo authenticateUser(String username, String password, String productCode, long brandId,
                                             String partnerCode, String siteVersion) {
    // Unlike the token-based overload, this one keeps the cached user context.
    authenticationInfo = loginProvider.authenticateUser(username, password, productCode, brandId, partnerCode, siteVersion);
    return authenticationInfo;
  }

  @Override
  public void clearClassrooms() {
    classroomProvider.clearClassrooms();
  }

  @Override
  public void clearWritingRecords() {
    writingHelper.clearWritingRecords();
  }

  @Override
  public void deleteLocalPassedLessons(int levelId) {
    persistenceManager.deleteLocalPassedLessons(levelId);
  }

  @Override
  public void deleteLocalProgressByUserId(String userId) {
    progressProvider.deleteLocalProgressByUserId(userId);
  }

  @Override
  public void deleteProgressByUserId(String userId) {
    progressProvider.deleteProgressByUserId(userId);
  }

  /**
   * Refreshes one unit of a level. It needs a relation row for the level item and a stored course
   * version for the unit, otherwise it throws IllegalArgumentException. It sends that version to
   * the server, and saves the returned unit's items, blurbs and relation rows. It returns null
   * when the response has no unit.
   */
  @Override
  public UnitData fetchUpdateCourseData(int levelItemId, int unitId) throws DataAccessException {
    String userId = String.valueOf(getUserId());
    RelationEntity relationEntity = persistenceManager.getRelationById(levelItemId, userId);

    if (relationEntity == null) {
      throw new IllegalArgumentException(String
          .format("level item %d for unit %d in table RelationEntity not found", levelItemId, unitId));
    }

    // The locally stored version of the unit for the current user is the one sent in the update
    // request; an empty or null value means the unit was never stored.
    String courseVersion = retrieveCourseVersion(unitId);

    if (TextUtils.isEmpty(courseVersion)) {
      throw new IllegalArgumentException(String.format("unit item with id %d not found", unitId));
    }

    BaseResponse<CourseUpdateResponse> courseUpdateData = null;
    try {
      courseUpdateData = webService.fetchUpdateCourse(unitId, courseVersion);
    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    }

    CourseUpdateResponse updateDate = courseUpdateData.getServiceResponse();
    if (!updateDate.isOK()) {
      ErrorObject error = getErrorMessage(updateDate);
      throw new DataAccessException(error);
    }

    UnitDTO unit = updateDate.getUnit();
    if (unit == null) {
      return null;
    }

    List<LessonDTO> lessonList = unit.getLessons();

    List<CourseItemEntity> courseEntities = generateCourseEntitiesBy(unit);
    // Course items are saved before the relation rows that point at them.
    persistenceManager.saveCourseItemEntityList(courseEntities);

    List<BlurbTranslationDTO> blurbTranslations = updateDate.getBlurbTranslations();
    // Passing levelRelated true with the level item id also links the blurb ids to that level, so
    // later local loads of the level can find them.
    if (blurbTranslations != null && blurbTranslations.size() > 0) {
      persistBlurbInfo(levelItemId, blurbTranslations, true);
    }

    List<RelationEntity> relationEntities = new LinkedList<>();
    // The unit's rows are parented under levelItemId, and every row in the subtree gets
    // levelItemId as its container id. The current site version is stored as the rows' version id.
    unitDtoToRelationEntityList(unit, levelItemId, relationEntity.getCourseVersion(), getSiteVersion(), relationEntities);

    persistenceManager.saveRelationEntityList(relationEntities, userId);

    List<Integer> lessonIdList = new LinkedList<>();
    for (LessonDTO lessonDTO : lessonList) {
      lessonIdList.add(lessonDTO.getLessonId());
    }

    return new UnitData(unit.getUnitId(),
        String.valueOf(getBlurbId(unit.getTitle())),
        unit.getImagePath(),
        lessonIdList, unit.getCourseVersion());
  }

  /**
   * Null before any authentication or restored login.
   */
  @Override
  public String getAccessToken() {
    return authenticationInfo == null ? null : authenticationInfo
        .getAccessKeyOrSession();
  }

  @Override
  public ActivityTemplateData getActivityTemplate(int activityId) {
    ActivityTemplateEntity activityTemplateEntity = persistenceManager
        .getActivityTemplateById(activityId);

    return new ActivityTemplateData(activityTemplateEntity);
  }

  @Override
  public Set<String> getBlurbIdsForCurrentLevel(int currentLevelId) {
    return blurbProvider.getBlurbIdsForCurrentLevel(currentLevelId);
  }

  @Override
  public String getBlurbTranslation(int id, String cultureCode) {
    return blurbProvider.getBlurbTranslation(id, cultureCode);
  }

  /**
   * Switches the shared endpoint to the school domain for this one call. The finally block
   * restores the previous endpoint even when the call throws, before the result is mapped.
   */
  @Override
  public EnrollmentStatusInfo getCorporateEnrollmentStatus()
      throws DataAccessException {
    String previousEndpoint = RetrofitManager.getInstance().getEndpoint();
    RetrofitManager.getInstance().updateEndpoint(domainURLService.getSchoolDomain());

    EnrollmentStatusDTO enrollmentStatus;
    try {
      enrollmentStatus = webService.getEnrollmentStatus();
    } catch (WebServiceException e) {
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    } finally {
      RetrofitManager.getInstance().updateEndpoint(previousEndpoint);
    }

    return mapCorporateEnrollmentStatus(enrollmentStatus);
  }

  /**
   * Maps every stored culture entity, in stored order; no network call.
   */
  @Override
  public List<CultureCodeData> getCultureCodes() {
    List<CultureCodeEntity> cultureCodeList = persistenceManager
        .getCultureCodes();
    List<CultureCodeData> cultureCodeDataList = new ArrayList<CultureCodeData>();

    for (CultureCodeEntity entity : cultureCodeList) {
      cultureCodeDataList.add(CultureCodeData.fromCultureCodeEntity(entity));
    }

    return cultureCodeDataList;
  }

  @Override
  public List<SignUpData> getSignUpInfo() throws DataAccessException {
    return new ArrayList<SignUpData>();
  }

  @Override
  public String getStoredSchoolId() {
    return this.schoolId;
  }

  /**
   * Returns "" rather than null when nobody is authenticated, so lookups keyed by user id then
   * match rows stored with an empty user id.
   */
  public String getUserId() {
    return authenticationInfo == null ? "" : authenticationInfo.getUserId();
  }

  /**
   * Site version of the cached user context; same value as getSiteVersion.
   */
  public String getVersionId() {
    return userContextData == null ? null : userContextData.getSiteVersion();
  }

  /**
   * Gets the writing records for the given activity ids.
   */
  @Override
  public List<WritingRecord> getWritingRecords(List<Integer> activityIds) {
    return writingHelper.getWritingRecords(activityIds);
  }

  @Override
  public void handleContentChange() {
    persistenceManager.handleContentChange();
  }

  /**
   * Saves the endpoint before the call and restores it in finally, so any endpoint change made
   * during the request does not outlive it. Transport errors are rethrown with the exception
   * message rather than the error description.
   */
  @Override
  public boolean isEmailFromMemberId(String memberId)
      throws DataAccessException {
    boolean isEmailFromMemberId = false;

    // Saves current endpoint
    String originalEndpoint = RetrofitManager.getInstance().getEndpoint();

    try {
      isEmailFromMemberId = webService.isEmailFromMemberId(memberId);
    } catch (WebServiceException e) {
      throw new DataAccessException(e.getErrorCode(), e.getMessage());
    } finally {
      // Restore endpoint
      RetrofitManager.getInstance().updateEndpoint(originalEndpoint);
    }

    return isEmailFromMemberId;
  }

  /**
   * Downloads only the templates not already stored. For example, a request for [1, 2, 3] with 2
   * stored fetches {1, 3}; if all are stored, no request is made. Both arguments are checked first
   * and throw IllegalArgumentException when empty or not positive.
   */
  @Override
  public void loadActivityTemplates(String cultureCode, List<Integer> activityIdList, int levelId) throws DataAccessException {
    Preconditions.checkArgument(activityIdList != null && activityIdList.size() > 0);
    Preconditions.checkArgument(levelId > 0);

    Set<Integer> idsAcquiredFromLocalHistory = new HashSet<Integer>();

    List<ActivityTemplateEntity> activityTemplateEntityList = persistenceManager.getActivityTemplateListByActivityId(activityIdList);
    for (ActivityTemplateEntity activityTemplate : activityTemplateEntityList) {
      // checkedCast throws IllegalArgumentException if a stored activity id does not fit in an
      // int.
      idsAcquiredFromLocalHistory.add(Ints.checkedCast(activityTemplate.getActivityId()));
    }

    // Collapses duplicate requested ids before taking the difference.
    Set<Integer> activityIds = new HashSet<>(activityIdList);
    Set<Integer> idsOfActivitiesToBeDownloaded = Sets.difference(activityIds, idsAcquiredFromLocalHistory);

    if (!idsOfActivitiesToBeDownloaded.isEmpty()) {
      // levelRelated true links the downloaded blurb ids to levelId as well as storing their
      // translations.
      processActivityContent(getActivityTemplatesFromServer(cultureCode,idsOfActivitiesToBeDownloaded), true, levelId);
    }
  }

  @Override
  public List<BlurbData> loadBlurbs(CultureCodeData cultureCode, List<Integer> blurbIds, @Nullable String cache)
      throws DataAccessException {
    return this.blurbProvider.loadBlurbs(cultureCode, blurbIds, cache);
  }


  @Override
  public List<ClassroomData> loadClassrooms(String[] cultureCodes, int[] countryIds, int siteVersion)
      throws DataAccessException {
    // The current authenticationInfo is passed as is, so classroom calls use whatever session is
    // active at the moment of the call.
    return classroomProvider.loadClassrooms(cultureCodes, countryIds, siteVersion, authenticationInfo);
  }

  @Override
  public void loadContentForActivity(int activityId, LoadProgressTracker activityLoadProgressTracker) {
    List<Integer> activityIdList = new ArrayList<>();
    activityIdList.add(activityId);

    List<ActivityTemplateEntity> activityTemplateEntityList = persistenceManager.getActivityTemplateListByActivityId(activityIdList);

    if (activityTemplateEntityList.size() > 0) {
      activityTemplateEntityList.get(0);
    }
  }

  /**
   * Returns the cached language, null until updateCurrentLanguage or updateSupportedLangs has run.
   */
  @Override
  public CultureCodeData loadCultureCodeData() {
    return cultureCodeData;
  }

  @Override
  public List<EnrollmentData> loadEnrollments() {
    // Built only from locally stored enrollments; no network call.
    return loadCurrentEnrollableCourses();
  }

  @Override
  public List<LessonData> loadLessonsByUnitId(int unitId)
      throws DataAccessException {

    return lessonDataProvider.loadLessonsByUnitId(unitId, String.valueOf(getUserId()));
  }

  /**
   * Serves the level from local storage when both a relation row for this user and a course item
   * at that relation's course version exist. Otherwise it downloads the level and stores its
   * blurbs, level row, relation rows and unit, lesson and module items. Either way the result is
   * handed to progressProvider before returning.
   */
  @Override
  public LevelData loadLevelsById(int levelId) throws DataAccessException {
    String userId = String.valueOf(getUserId());
    CourseItemEntity levelEntity = null;
    RelationEntity relationEntity = persistenceManager.getRelationById(levelId, userId);

    if (relationEntity != null) {
      levelEntity = persistenceManager.getCourseEntityByItemId(levelId, relationEntity.getCourseVersion());
    }

    if (levelEntity == null) {
      // get level from network
      BaseResponse<LevelBlurbPairDTO> levelResponse;

      try {
        levelResponse = webService.getLevel(levelId);
      } catch (WebServiceException e) {
        throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
      }
      LevelBlurbPairDTO levelBlurbPairDTO = levelResponse.getServiceResponse();
      if (!levelBlurbPairDTO.isOK()) {
        ErrorObject error = getErrorMessage(levelBlurbPairDTO);
        throw new DataAccessException(error);
      }

      // Persist blurb info
      List<BlurbEntity> blurbEntities = persistBlurbInfo(levelId,
          levelBlurbPairDTO.getBlurbTranslations(), true);

      // Persist the level information
      LevelDTO levelDTO = levelBlurbPairDTO.getLevel();
      List<CourseItemEntity> courseItemEntities = levelDtoToCourseItemEntity(levelDTO);
      persistenceManager.saveCourseItemEntityList(courseItemEntities);

      // Site version from the cached user context; it is null when no user context is loaded, and
      // the relation rows then carry a null version id.
      String version = getVersionId();
      List<RelationEntity> entities = levelDtoToRelationEntityList(levelDTO, version);
      persistenceManager.saveRelationEntityList(entities, userId);

      // Persist the additional course item information
      ArrayList<CourseItemEntity> relevantCourseItemEntities = generateCourseItemEntitiesBy(levelDTO);
      persistenceManager.saveCourseItemEntityList(relevantCourseItemEntities);

      LevelData levelData = courseDtoToLevelData(levelDTO, blurbEntities);
      progressProvider.setLeveldata(levelData, authenticationInfo);

      return levelData;
    } else {
      // One start time serves both log lines, so the second reported duration includes the first.
      long timeStart = System.currentTimeMillis();

      // get data from database
      LevelData levelData = new LevelData();
      levelData.setLevelId(levelId);
      levelData.setTitle(String.valueOf(levelEntity.getTitleBlurbId()));
      levelData.setVersion(relationEntity.getCourseVersion());
      List<Integer> unitIds = new ArrayList<>();
      List<CourseItemEntity> unitEntities;

      try {
        // Unit ids are the stored children of the level for this user; a PersistenceException is
        // rethrown as DataAccessException with code -111.
        unitEntities = persistenceManager.getCourseEntityByParentId(levelId, userId);
      } catch (PersistenceException e) {
        e.printStackTrace();
        throw new DataAccessException(-111, e.getMessage());
      }
      LogUtil.i(TAG, "load loadLevelsById->getCourseEntityByParentId use time " + (System.currentTimeMillis() - timeStart));

      for (CourseItemEntity unitEntity : unitEntities) {
        unitIds.add(unitEntity.getItemId());
      }
      levelData.setUnits(unitIds);

      // get blurbs of the level
      Set<String> blurbIds = persistenceManager.getBlurbIds(levelId);
      if (blurbIds != null && blurbIds.size() > 0) {
        List<BlurbEntity> blurbEntities;

        try {
          // getCultureId throws NullPointerException if no language was chosen. A -1 id becomes an
          // IllegalStateException, which the catch below does not handle, so it reaches the
          // caller.
          int cultureCodeId = getCultureId();
          if (cultureCodeId == -1) {
            throw new IllegalStateException("culture code not initialized.");
          }

          blurbEntities = persistenceManager.getBlurbs(getBlurbIdsFromSet(blurbIds), cultureCodeId);
        } catch (PersistenceException e) {
          // A storage failure only drops the translations; the level is still returned without
          // blurbs.
          blurbEntities = Collections.emptyList();
          Log.e(e.getTag(), e.getMessage());
          e.printStackTrace();
        }

        List<BlurbEntity> list = Arrays.asList(blurbEntities
            .toArray(new BlurbEntity[blurbEntities.size()]));
        levelData.setBlurbs(blurbEntityToBlurbDataList(list));
      }
      LogUtil.i(TAG, "load loadLevelsById->getBlurbIds use time " + (System.currentTimeMillis() - timeStart));
      progressProvider.setLeveldata(levelData, authenticationInfo);
      return levelData;
    }
  }

  /**
   * Runs only while the cache is empty. It rebuilds the user context and authenticationInfo from
   * the stored login user, then pushes tokens, the new-house flag, user info and auth headers into
   * the network layer. Returns null, changing nothing, when no login user is stored; once cached,
   * later calls return without touching headers.
   */
  @Override
  public UserContextData loadLoginUser() {
    if (userContextData == null) {
      UserEntity entity = persistenceManager.getLoginUser();
      if (entity == null) {
        return null;
      }
      userContextData = userEntityToUserContextData(entity);
      authenticationInfo = new AuthenticationInfo(entity.getTokenType(), entity.getEfidToken(),
          entity.getAccessToken(), entity.getUserId());
      writingHelper.setUserId(entity.getUserId());
      setWebServiceTokens();
      setWebServiceNewHouse(entity.getIsNewHouse());
      setWebServiceUserInfo(entity);
      if (entity.getIsNewHouse()) {
        // New-house users are routed to the mobile proxy domain before their headers are set.
        RetrofitManager.getInstance().updateEndpoint(domainURLService.getMobileProxyDomain());
        Map<String, String> headers = new HashMap<>(2);
        headers.put(efidTokenFieldName, authenticationInfo.getEfidTokenFieldValue());
        headers.put(accessTokenFieldName, authenticationInfo.getAccessKeyOrSession());
        RetrofitManager.getInstance().updateHeaders(headers);
      } else {
        Map<String, String> headers = new HashMap<>(2);
        headers.put(cmusFieldName, authenticationInfo.getEfidOrToken());
        headers.put(sessionIdFieldName, authenticationInfo.getAccessKeyOrSession());
        RetrofitManager.getInstance().updateHeaders(headers);
      }
    }
    return userContextData;
  }

  /**
   * For each level and each of its unit ids, every stored child entity of the unit becomes a
   * ModuleData carrying the activity ids found under it. Any PersistenceException aborts the whole
   * result as code -111. An empty map gives an empty map, and a unit id repeated within a level
   * overwrites its earlier entry.
   */
  @Override
  public Map<Integer, Map<Integer, List<ModuleData>>> loadModulesByMap(
      Map<Integer, List<Integer>> levelIdUnitIdsMap)
      throws DataAccessException {
    String userId = String.valueOf(getUserId());
    Map<Integer, Map<Integer, List<ModuleData>>> ret = new HashMap<>();

    try {
      for (Map.Entry<Integer, List<Integer>> levelIdAndUnitIds : levelIdUnitIdsMap.entrySet()) {
        int levelId = levelIdAndUnitIds.getKey();
        List<Integer> unitIds = levelIdAndUnitIds.getValue();
        Map<Integer, List<ModuleData>> unitIdModuleListMap = new HashMap<>();

        for (int unitId : unitIds) {
          List<CourseItemEntity> entityList = persistenceManager.getCourseEntityByParentId(unitId, userId);
          List<ModuleData> moduleDataList = new ArrayList<>();

          for (CourseItemEntity entity : entityList) {
            moduleDataList.add(getModuleDataFrom(entity));
          }

          unitIdModuleListMap.put(unitId, moduleDataList);
        }

        ret.put(levelId, unitIdModuleListMap);
      }
    } catch (PersistenceException e) {
      e.printStackTrace();
      throw new DataAccessException(-111, e.getMessage());
    }

    return ret;
  }

  @Override
  public ProgressResponseData loadProgress(ProgressRangeToPull progressRangeToPull) throws IllegalArgumentException {
    return progressProvider.loadProgress(progressRangeToPull, authenticationInfo);
  }

  /**
   * Needs both a restored login user and a non-empty stored cookie; the data-store value is
   * extracted from the cookie. Otherwise null.
   */
  @Override
  public SessionInfo loadSession() {
    UserContextData loginUser = loadLoginUser();
    if (loginUser != null) {
      String cookie = persistenceManager.getCookie();
      if (!TextUtils.isEmpty(cookie)) {
        String dataStore = StringUtil.extractDataStore(cookie);
        return new SessionInfo(authenticationInfo.getEfidOrToken(),
            authenticationInfo.getAccessKeyOrSession(),
            dataStore);
      }
    }
    return null;
  }

  @Override
  public List<UnitData> loadUnitsById(List<Integer> unitIds)
      throws DataAccessException {

    return lessonDataProvider.loadUnitsById(unitIds, String.valueOf(getUserId()));
  }

  /**
   * Dereferences cultureCodeData, so a language must be chosen first; the loaded context replaces
   * the cache.
   */
  @Override
  public UserContextData loadUserContext() throws DataAccessException {
    userContextData = userContextProvider.loadUserContext(cultureCodeData
        .getCultureCode(), authenticationInfo);
    return userContextData;
  }

  /**
   * Success needs both an OK response and non-null feedbacks. An OK response without feedbacks
   * still goes through getErrorMessage and throws DataAccessException.
   */
  @Override
  public List<WritingRecord> loadWritingStatus(List<Integer> activityIds) throws DataAccessException {
    Preconditions.checkNotNull(activityIds);
    BaseResponse<WritingStatusResponse> writingStatusData = null;

    try {
      writingStatusData = webService
          .retrieveWritingStatus(0L, Ints.toArray(activityIds));
    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    }

    WritingStatusResponse writingStatus = writingStatusData.getServiceResponse();
    if (writingStatus.isOK() && writingStatus.getFeedbacks() != null) {
      return writingHelper.getWritingRecordsFromFeedBacks(writingStatus.getFeedbacks());
    } else {
      ErrorObject error = getErrorMessage(writingStatus);
      throw new DataAccessException(error);
    }
  }

  @Override
  public AuthenticationInfo loginWithEfIdToken(String token,
                                               String id, String countryCode) throws DataAccessException {
    // The current culture code may be null if no language was chosen yet.
    authenticationInfo = loginProvider.loginWithEfIdToken(token, id,
        countryCode, getCultureCode());
    return authenticationInfo;
  }

  @Override
  public void logout() {
    // Requires the application context to implement LogoutProvider, otherwise the cast throws
    // ClassCastException.
    LogoutProvider logoutProvider = (LogoutProvider) context.getApplicationContext();
    logoutProvider.logout();
  }

  /**
   * Writes the current access token into the accessTokenFieldName header and into the stored login
   * user, marks that user logged in, then notifies the listener. Needs both authenticationInfo and
   * a stored login user to be non-null.
   */
  @Override
  public void onAccessTokenChanged() {
    authenticationInfo.setAccessKeyOrSession(getAccessToken());
    RetrofitManager.getInstance().updateHeaders(accessTokenFieldName, getAccessToken());
    UserEntity loginUser = persistenceManager.getLoginUser();
    loginUser.setLogined(true);
    loginUser.setAccessToken(getAccessToken());
    persistenceManager.updateUser(loginUser);
    if (authorizationUpdateListener != null) {
      authorizationUpdateListener.authorizationUpdate();
    }
  }

  @Override
  public void persistEnrollment(int courseId, int levelId, int unitId) {
    englishtownEnrollmentProvider.persistEnrollment(courseId, levelId, unitId, getUserId());
  }

  @Override
  public void persistProgresses(List<ProgressRequestData> progresses) {
    // The debug flag from the configuration is forwarded with the session.
    progressProvider.persistProgresses(progresses, baasConfig.isDebug(), authenticationInfo);
  }

  @Override
  public boolean reAuthenticate(String password, String efidToken) {
    // Uses the school id stored at construction or by setSchoolId.
    return loginProvider.reAuthenticate(password, efidToken, schoolId);
  }

  @Override
  public TokenResult refreshEfIdToken() {
    return dataProviderRefreshToken.refreshEfIdToken();
  }

  @Override
  public void removeAllBlurbData() {
    blurbProvider.removeAllBlurbData();
  }

  @Override
  public void removeAllCourseData() {
    // Only course items and activity templates are removed; relation rows and blurbs are not
    // touched here (see removeAllBlurbData).
    persistenceManager.removeAllCourseItemEntities();
    persistenceManager.removeAllActivityTemplates();
  }

  @Override
  public void removeAllUsers() {
    loginProvider.removeAllUsers();
    // Dropping the cache makes the next loadLoginUser read persistence again; authenticationInfo
    // is left as is.
    userContextData = null;
  }

  @Override
  public List<Integer> retrieveLocalPassedLessons(int levelId) {
    return persistenceManager.retrieveLocalPassedLessons(levelId);
  }

  /**
   * On a failed send that asks for a redirect, the domain is switched and the request is retried
   * once. The retry's result is returned as is, with no further redirects. The new endpoint stays
   * in effect for later calls.
   */
  @Override
  public boolean sendLoginEmail(String emailAddress, String source) throws DataAccessException {
    SendLoginEmailDTO sendLoginEmailStatus = sendEmail(emailAddress, source);

    // check if sending login email was successful
    boolean isSendLoginEmailSuccess = sendLoginEmailStatus.isSuccess();

    if (!isSendLoginEmailSuccess) {
      if (sendLoginEmailStatus.needsRedirect()) {
        // get redirect HTTP, then HTTPS
        String redirectHttpUrl = sendLoginEmailStatus.getHttp();
        String redirectHttpsUrl = sendLoginEmailStatus.getHttps();
        handleEndPointChange(redirectHttpUrl, redirectHttpsUrl);

        // Sends request again
        isSendLoginEmailSuccess = sendEmail(emailAddress, source)
            .isSuccess();
      }
    }

    return isSendLoginEmailSuccess;
  }

  @Override
  public void setLoginFinished() {
    boolean result = loginProvider.setLoginFinished();
    // Needs a cached user context; the stored result of finishing login is mirrored into it.
    userContextData.setLogined(result);
  }

  @Override
  public void setSchoolId(String schoolId) {
    this.schoolId = schoolId;
  }

  /**
   * Sends a support case as a multipart request. The image part is attached only when the filename
   * is non-empty and the file exists. Non-new-house users send the stored cookie as a header, and
   * the headers are reset to an empty map in finally. An unsuccessful response throws code -1, so
   * a normal return is always true.
   */
  @Override
  public boolean submitContactUsCase(int categoryId, int subCategoryId, boolean priority, String message,
                                     String filename, String email) throws DataAccessException {

    Log.d(TAG, "submitContactUsCase");

    boolean isSucceed;

    TypedFile image = null;
    File file;
    if(!TextUtils.isEmpty(filename) && (file = new File(filename)).exists()) {
      image = new TypedFile("image/*", file);
    }

    // Needs userContextData non-null. The map stays empty when no cookie is stored.
    if (!userContextData.isNewHouse()) {
      Map<String, String> headers = new HashMap<>();
      String cookie = persistenceManager.getCookie();
      if (!TextUtils.isEmpty(cookie)) {
        headers.put(COOKIE, cookie);
      }
      RetrofitManager.getInstance().updateHeaders(headers);
    }

    SubmitCRCaseResponse crCaseResponse;
    try {
      crCaseResponse = webService.submitContactUsCase(
          new TypedString(Integer.toString(categoryId)),
          new TypedString(Integer.toString(subCategoryId)),
          new TypedString(userContextData.getDivisionCode()),
          new TypedString(Boolean.toString(priority)),
          new TypedString(message),
          image,
          email);

    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    } finally {
      if (!userContextData.isNewHouse()) {
        RetrofitManager.getInstance().updateHeaders(new HashMap<String, String>());
      }
    }

    Log.d(TAG, "Response=" + crCaseResponse.isSuccess());

    if (crCaseResponse.isSuccess()) {
      isSucceed = true;
    } else {
      throw new DataAccessException(-1, "Unknown Error");
    }

    return isSucceed;
  }

  @Override
  public void submitProgress() throws DataAccessException {
    progressProvider.submitProgress(authenticationInfo);
  }

  @Override
  public List<ClassroomData> syncClassrooms(String[] cultureCodes, int[] countryIds, int siteVersion)
      throws DataAccessException {
    return classroomProvider.syncClassrooms(cultureCodes, countryIds, siteVersion, authenticationInfo);
  }

  /**
   * The positive check on userType throws IllegalArgumentException. The course type code is looked
   * up with userType as a level id, falling back to "GE". Local enrollments are updated from the
   * response before the result list is built, and both steps throw when the remote or local list
   * is empty.
   */
  @Override
  public List<EnrollmentData> syncEnrollment(int userType, boolean isAutoEnrollUser) throws DataAccessException {
    Preconditions.checkArgument(userType > 0, "levelId should be positive.");
    String regionIdsString = getCourseTypeCodeByLevelId(userType);
    BaseResponse<EnrolledCourses> enrollmentData = null;
    try {
      enrollmentData = webService.syncEnrollment(userType, regionIdsString, isAutoEnrollUser);
    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    }
    EnrolledCourses enrolledCourses = enrollmentData.getServiceResponse();
    if (!enrolledCourses.isOK()) {
      ErrorObject error = getErrorMessage(enrolledCourses);
      throw new DataAccessException(error);
    }

    List<EnrollmentDTO> enrollments = enrolledCourses.getEnrollments();
    updateLocalEnrollment(enrollments);
    return loadNeededEnrollmentCourses(enrollments);
  }

  @Override
  public List<EnrollmentData> syncEnrollments() throws DataAccessException {
    // getCultureId needs a chosen language; the current user id and culture id are passed to the
    // enrollment provider.
    return englishtownEnrollmentProvider.syncEnrollments(getUserId(), getCultureId());
  }

  @Override
  public ProgressResponseData syncProgress(ProgressRangeToPull range, long lastSyncTimeStamp) throws DataAccessException {
    return progressProvider.syncProgress(range, lastSyncTimeStamp, authenticationInfo);
  }

  /**
   * Updates the session and header only; unlike onAccessTokenChanged, the stored user is not
   * changed and the listener is not notified.
   */
  @Override
  public void updateAccessToken(String accessToken) {
    authenticationInfo.setAccessKeyOrSession(accessToken);
    RetrofitManager.getInstance().updateHeaders(accessTokenFieldName, accessToken);
  }

  /**
   * Replaces all child relation rows of a module with one ACTIVITY row per given id. Each new row
   * copies the module's version id, container id and course version. Returns false, changing
   * nothing, when the module has no relation row for this user. Invalid arguments throw
   * IllegalArgumentException.
   */
  @Override
  public boolean updateActivitiesInModule(int moduleId, List<Integer> activityIds) {
    Preconditions.checkArgument(moduleId > 0);
    Preconditions.checkArgument(activityIds != null && activityIds.size() > 0);

    boolean updated = false;
    String userId = String.valueOf(getUserId());
    RelationEntity moduleEntity = persistenceManager.getRelationById(moduleId, userId);

    if (moduleEntity != null) {
      List<RelationEntity> relationEntities = persistenceManager.getRelationItemsByParentId(moduleId, userId);
      // Old children are removed before the new rows are saved, so activities missing from the new
      // list disappear.
      persistenceManager.removeRelationEntities(relationEntities);

      List<RelationEntity> entities = new LinkedList<>();

      for (Integer activityId : activityIds) {
        entities.add(new RelationEntity(null, activityId,
            moduleEntity.getItemId(),
            CourseItemEntityType.ACTIVITY.ordinal(),
            moduleEntity.getVersionId(),
            userId,
            moduleEntity.getContainerId(), moduleEntity.getCourseVersion()));
      }

      persistenceManager.saveRelationEntityList(entities, userId);
      updated = true;
    }

    return updated;
  }

  @Override
  public void updateCurrentLanguage(CultureCodeData culturecodeData) {
    // Resolves the code to its stored integer id and back, so the cache holds the stored entity's
    // data, not the caller's object.
    int id = persistenceManager.getCultureCodeIntegerId(culturecodeData
        .getCultureCode());
    CultureCodeEntity entity = persistenceManager.getCultureCode(id);
    cultureCodeData = CultureCodeData.fromCultureCodeEntity(entity);
    // Both network stacks receive the language, unlike updateSupportedLangs, which updates only
    // RetrofitManager.
    RetrofitManager.getInstance().getUserInfoManager().setCultureCode(getCultureCode());
    RetrofitProvider.INSTANCE.setLanguage(getCultureCode());
  }

  @Override
  public UserContextData updateUserContextFromServer()
      throws DataAccessException {
    // Like loadUserContext, it needs cultureCodeData set and replaces the cached context.
    userContextData = userContextProvider.updateUserContextFromServer(
        cultureCodeData.getCultureCode(), authenticationInfo);

    return userContextData;
  }

  @Override
  public void updateUuid(String newUuid) {
    // Updates the session, the efidTokenFieldName header with the TOKEN_TYPE prefix and the stored
    // login user, then notifies the listener. Needs both authenticationInfo and a stored login
    // user.
    authenticationInfo.setEfidOrToken(newUuid);
    RetrofitManager.getInstance().updateHeaders(efidTokenFieldName, TOKEN_TYPE + newUuid);
    UserEntity user = persistenceManager.getLoginUser();
    user.setLogined(true);
    user.setEfidToken(getEfidToken());
    persistenceManager.updateUser(user);
    if (authorizationUpdateListener != null) {
      authorizationUpdateListener.authorizationUpdate();
    }
  }

  /**
   * For each local course, each of its sorted levels takes the current flag and unit id of the
   * matching remote level, matched by course id and level id. A local level with no remote match
   * is marked not current. For example, local course 5 with levels 10 and 11, and remote course 5
   * with level 11 current, leaves 10 not current and 11 current. Both lists must be non-empty,
   * else code -111 is thrown.
   */
  void updateLocalEnrollment(List<EnrollmentDTO> remoteEnrollments) throws DataAccessException {
    List<EnrollableCourseNewEntity> localEnrollments = persistenceManager.getEnrollableCourseListByUser(getUserId());
    if (remoteEnrollments.isEmpty()) {
      throw new DataAccessException(-111, "Can't getSP the enrollment data from webservice");
    }

    if (localEnrollments.isEmpty()) {
      throw new DataAccessException(-111, "local enrollment not found when trying to sync with remote server.");
    }

    for (EnrollableCourseNewEntity courseNewEntity : localEnrollments) {
      List<EnrollableLevelNewEntity> enrollableLevelNewEntities = EnrollmentData.getSortedEnrollableLevles(courseNewEntity);
      for (EnrollableLevelNewEntity enrollableLevelNewEntity : enrollableLevelNewEntities) {
        EnrollmentLevelDTO enrollmentLevelDTO = getEnrollmentLevelDTO(remoteEnrollments, courseNewEntity.getCourseId(),
            enrollableLevelNewEntity.getLevelId());
        if (enrollmentLevelDTO != null) {
          enrollableLevelNewEntity.setIsCurrent(enrollmentLevelDTO.isCurrent());
          enrollableLevelNewEntity.setUnitId(enrollmentLevelDTO.getUnitId());
        } else {
          enrollableLevelNewEntity.setIsCurrent(false);
        }
      }
      // Levels are saved per course, and the course list is saved once after all levels.
      persistenceManager.saveEnrollableLevelList(enrollableLevelNewEntities);
    }
    persistenceManager.saveEnrollableCourseListForUser(localEnrollments);
  }

  /**
   * Parses the supported-language JSON, stores the entities when parsing gave a list and the
   * stored list is non-null, then picks the default culture from the selected code. A
   * PersistenceException becomes an unchecked RuntimeException.
   */
  @Override
  public void updateSupportedLangs(String supportedLangsJsonString, String selectedLanguageCode) {
    Gson gson = new Gson();
    Type listType = new TypeToken<List<CultureCodeDTO>>() {
    }.getType();
    List<CultureCodeDTO> cultureCodeDTOList = gson.fromJson(supportedLangsJsonString, listType);

    if(cultureCodeDTOList != null) {
      try {
        if (persistenceManager.getCultureCodes() != null) {
          persistenceManager.saveCultureCodes(entityObjectMapper.cultureCodeEntitiesFrom(cultureCodeDTOList));
        }
      } catch (PersistenceException e) {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage());
      }
    }
    // Runs even when parsing gave null; the choice of default entity is left to the mapper.
    CultureCodeEntity cultureCodeEntity = entityObjectMapper.getDefaultCultureCodeEntity(selectedLanguageCode, cultureCodeDTOList);
    cultureCodeData = CultureCodeData.fromCultureCodeEntity(cultureCodeEntity);
    RetrofitManager.getInstance().getUserInfoManager().setCultureCode(getCultureCode());
  }

  /**
   * Stores each translation under a key that persistenceManager derives from the blurb id and the
   * current culture id. A -1 culture id throws IllegalStateException before anything is saved.
   */
  private ArrayList<BlurbEntity> persistBlurbInfo(List<BlurbTranslationDTO> blurbTranslations) {

    ArrayList<BlurbEntity> blurbEntities = new ArrayList<>(blurbTranslations.size());

    BlurbEntity blurbEntity;

    int cultureCodeId = getCultureId();
    if (cultureCodeId == -1) {
      throw new IllegalStateException("culture code not initialized.");
    }

    for (BlurbTranslationDTO translationDTO : blurbTranslations) {
      Long id = persistenceManager.createBlurbPrimaryKey(translationDTO.getId(), cultureCodeId);
      blurbEntity = new BlurbEntity(id, translationDTO.getId(), translationDTO.getTranslation(), cultureCodeId);
      blurbEntities.add(blurbEntity);
    }

    persistenceManager.saveBlurbs(blurbEntities);

    return blurbEntities;
  }

  /**
   * Links the blurb ids to the level only when levelRelated is true and levelId is positive, then
   * always stores the translations. The ids are kept as strings and parsed back by
   * getBlurbIdsFromSet.
   */
  private List<BlurbEntity> persistBlurbInfo(int levelId,
                                             List<BlurbTranslationDTO> blurbTranslations, boolean levelRelated) {

    if (levelRelated && levelId > 0) {
      Set<String> blurbIds = new HashSet<String>(blurbTranslations.size());

      for (BlurbTranslationDTO translationDTO : blurbTranslations) {
        blurbIds.add(String.valueOf(translationDTO.getId()));
      }

      persistenceManager.saveBlurbIds(levelId, blurbIds);
    }

    return persistBlurbInfo(blurbTranslations);
  }

  /**
   * Replaces the user's stored enrollable courses with those built from the response, then saves
   * the levels of every enrollment.
   */
  private void persistEnrollmentFromResponse(List<EnrollmentDTO> enrolledCoursesDTO) throws DataAccessException {
    String userId = getUserId();
    List<EnrollableCourseNewEntity> localEnrollment = persistenceManager.getEnrollableCourseListByUser(userId);
    if (localEnrollment != null && !localEnrollment.isEmpty()) {
      persistenceManager.removeEnrollableCourseListByUser(userId);
    }

    List<EnrollableCourseNewEntity> enrollableCourseNewEntities = entityObjectMapper.enrollmentEntityFrom(enrolledCoursesDTO, userId);
    persistenceManager.saveEnrollableCourseListForUser(enrollableCourseNewEntities);

    List<EnrollableLevelNewEntity> enrollableLevelNewEntities = new ArrayList<>();

    for (EnrollmentDTO enrollmentDTO : enrolledCoursesDTO) {
      enrollableLevelNewEntities.addAll(entityObjectMapper.enrollableLevelEntityFrom(enrollmentDTO));
    }
    persistenceManager.saveEnrollableLevelList(enrollableLevelNewEntities);
  }

  /**
   * Blurbs are stored before the templates, and both come from the same response.
   */
  private void processActivityContent(ActivityContentDTO activityContent, boolean levelRelated, int levelId) {
    // Persist blurb info
    persistBlurbInfo(levelId, activityContent.getBlurbTranslations(),
        levelRelated);

    persistenceManager.saveActivityTemplates(new ActivityTemplateMapper(activityContent));
  }

  /**
   * Version stored for the item under the current user id; callers treat an empty result as not
   * found.
   */
  private String retrieveCourseVersion(int itemId) {
    return persistenceManager.retrieveCourseVersionFor(itemId, String.valueOf(getUserId()));
  }

  /**
   * Produces the relation rows of every unit subtree followed by one LEVEL row, whose parent is 0
   * and whose container is its own level id.
   */
  private List<RelationEntity> levelDtoToRelationEntityList(LevelDTO levelEntity, String
      versionId) {
    List<RelationEntity> ret = new ArrayList<RelationEntity>();
    List<UnitDTO> unitItems = levelEntity.getUnits();
    int containerId = levelEntity.getLevelId();
    String userId = String.valueOf(getUserId());
    for (UnitDTO unit : unitItems) {
      unitDtoToRelationEntityList(unit, levelEntity.getLevelId(), levelEntity.getCourseVersion(), versionId, ret);
    }
    ret.add(new RelationEntity(null,
        levelEntity.getLevelId(), 0,
        CourseItemEntityType.LEVEL.ordinal(),
        versionId,
        userId,
        containerId, levelEntity.getCourseVersion()));

    return ret;
  }

  /**
   * Wraps each locally stored course and attaches translations of its blurb ids in the current
   * language, keyed by blurb id as a string. A storage failure leaves that course's map empty; a
   * -1 culture id throws IllegalStateException.
   */
  private List<EnrollmentData> loadCurrentEnrollableCourses() {
    List<EnrollmentData> enrollmentDataList = new ArrayList<>();

    List<EnrollableCourseNewEntity> courseEntities = persistenceManager.getEnrollableCourseListByUser(getUserId());

    for (EnrollableCourseNewEntity enrollableCourseNewEntity : courseEntities) {
      EnrollmentData enrollmentData = EnrollmentData.fromEnrollableCourseEntity(enrollableCourseNewEntity);
      List<Integer> blurbIds = enrollmentData.getBlurbIds();

      List<BlurbEntity> blurbEntities;
      try {
        int cultureCodeId = getCultureId();
        if (cultureCodeId == -1) {
          throw new IllegalStateException("culture code not initialized.");
        }
        blurbEntities = persistenceManager.getBlurbs(blurbIds, cultureCodeId);
      } catch (PersistenceException e) {
        blurbEntities = Collections.emptyList();
        Log.e(e.getTag(), e.getMessage());
        e.printStackTrace();
      }

      Map<String, String> blurbInfo = new HashMap<>();

      if (blurbEntities.size() > 0) {
        for (BlurbEntity blurbEntity : blurbEntities) {
          blurbInfo.put(String.valueOf(blurbEntity.getBlurbId()), blurbEntity.getTranslation());
        }
      }

      enrollmentData.setBlurbInfoMap(blurbInfo);
      enrollmentDataList.add(enrollmentData);
    }

    return enrollmentDataList;
  }

  /**
   * Checks completed steps in fixed precedence, GOALS then LEVEL then PROFILE, mapping them to
   * GOALS, TEST and QUESTIONS. An empty map gives NONE. A non-empty map holding none of those keys
   * leaves the step null.
   */
  private EnrollmentStatusInfo mapCorporateEnrollmentStatus(
      EnrollmentStatusDTO enrollmentStatusDTO) {
    CompletedEnrollmentStep completedStep = null;

    if (enrollmentStatusDTO.getCompletedSteps().containsKey(
        EnrollmentStatusDTO.EnollmentStep.GOALS)) {
      completedStep = CompletedEnrollmentStep.GOALS;
    } else if (enrollmentStatusDTO.getCompletedSteps().containsKey(
        EnrollmentStatusDTO.EnollmentStep.LEVEL)) {
      completedStep = CompletedEnrollmentStep.TEST;
    } else if (enrollmentStatusDTO.getCompletedSteps().containsKey(
        EnrollmentStatusDTO.EnollmentStep.PROFILE)) {
      completedStep = CompletedEnrollmentStep.QUESTIONS;
    } else if (enrollmentStatusDTO.getCompletedSteps().isEmpty()) {
      completedStep = CompletedEnrollmentStep.NONE;
    }
    return new EnrollmentStatusInfo(completedStep,
        enrollmentStatusDTO.isFinished());
  }

  /**
   * Builds one EnrollmentData per remote course, in response order, but fills each level from the
   * matching local entity. Remote levels with no local match are skipped, so a course can come
   * back with no items. Either list being empty throws code -111.
   */
  private List<EnrollmentData> loadNeededEnrollmentCourses(List<EnrollmentDTO> enrollmentDTOs) throws DataAccessException {
    List<EnrollableCourseNewEntity> enrollableCourses = persistenceManager.getEnrollableCourseListByUser(getUserId());
    if (enrollmentDTOs.isEmpty()) {
      throw new DataAccessException(-111, "Can't getSP the enrollment data from webservice");
    }

    if (enrollableCourses.isEmpty()) {
      throw new DataAccessException(-111, "local enrollment not found when trying to sync with remote server.");
    }

    List<EnrollmentData> result = new ArrayList<>();
    for (EnrollmentDTO enrollmentDTO : enrollmentDTOs) {
      List<EnrollmentLevelItem> enrollmentLevelItems = new ArrayList<>();
      for (EnrollmentLevelDTO enrollmentLevelDTO : enrollmentDTO.getLevels()) {
        EnrollableLevelNewEntity enrollableLevelNewEntity = getEnrollmentLevelEntity(enrollableCourses,
            (int) enrollmentDTO.getCourseId(),
            (int) enrollmentLevelDTO.getLevelId());

        if (enrollableLevelNewEntity == null) {
          continue;
        }
        EnrollmentLevelItem item = new EnrollmentLevelItem(
            enrollableLevelNewEntity.getIsCurrent(),
            enrollableLevelNewEntity.getOrderId(),
            longToInteger(enrollableLevelNewEntity.getLevelId()),
            enrollableLevelNewEntity.getLevelDisplayName(),
            enrollableLevelNewEntity.getImagePath(),
            enrollableLevelNewEntity.getUnitId(),
            enrollableLevelNewEntity.getState());
        enrollmentLevelItems.add(item);
      }
      EnrollmentData enrollmentData = new EnrollmentData(enrollmentDTO.getCourseId(), enrollmentLevelItems);
      result.add(enrollmentData);
    }
    return result;
  }

  /**
   * Returns the unwrapped service response; transport errors keep their code and description.
   */
  private SendLoginEmailDTO sendEmail(String emailAddress, String source) throws DataAccessException {

    BaseResponse<SendLoginEmailDTO> baseResponse;

    try {
      baseResponse = webService.sendLoginEmail(emailAddress, source);
    } catch (WebServiceException e) {
      e.printStackTrace();
      throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
    }

    return baseResponse.getServiceResponse();
  }

  /**
   * The new-house flag is pushed to the user info manager, RetrofitManager and RetrofitProvider so
   * that both network stacks agree.
   */
  private void setWebServiceNewHouse(boolean newHouse) {
    RetrofitManager.getInstance().getUserInfoManager().setNewHouse(newHouse);
    RetrofitManager.getInstance().setNewHouse(newHouse);
    RetrofitProvider.INSTANCE.setNewHouse(newHouse);
  }

  private void setWebServiceProductId(int productId) {
    RetrofitManager.getInstance().getUserInfoManager().setProductId(productId);
  }

  /**
   * Needs authenticationInfo non-null.
   */
  private void setWebServiceTokens() {
    RetrofitManager.getInstance().getUserInfoManager().setEfidOrToken(authenticationInfo.getEfidOrToken());
    RetrofitManager.getInstance().getUserInfoManager().setAccessKeyOrSession(authenticationInfo.getAccessKeyOrSession());
  }

  /**
   * The culture code is read from the cache, so it is null when this runs before a language is
   * chosen.
   */
  private void setWebServiceUserInfo(UserEntity userEntity) {
    RetrofitManager.getInstance().getUserInfoManager().setCountryCode(userEntity.getCountryCode());
    RetrofitManager.getInstance().getUserInfoManager().setCultureCode(getCultureCode());
    RetrofitManager.getInstance().getUserInfoManager().setPartnerCode(userEntity.getPartnerCode());
    RetrofitManager.getInstance().getUserInfoManager().setSiteVersion(userEntity.getSiteVersion());
  }

  /**
   * Builds the single LEVEL row, with -1 in two numeric fields and an empty image path;
   * Arrays.asList gives a fixed-size list.
   */
  private List<CourseItemEntity> levelDtoToCourseItemEntity(LevelDTO levelDTO) {
    CourseItemEntity item = new CourseItemEntity(null, levelDTO.getLevelId(), getBlurbId(levelDTO.getTitle()),
        -1, CourseItemEntityType.LEVEL.ordinal(), -1, "", 0, levelDTO.getCourseVersion());
    return Arrays.asList(item);
  }

  /**
   * The domain service takes its domains from the redirect pair, and the endpoint is then moved to
   * the resulting mobile proxy domain.
   */
  private void handleEndPointChange(String http, String https) {
    domainURLService.setDomainFromRedirectDomains(http, https);
    updateEndpoint(domainURLService.getMobileProxyDomain());
  }

  /**
   * Both the stored config base URL and the live endpoint are changed, so they stay in step.
   */
  private void updateEndpoint(String host) {
    RetrofitManager.getInstance().getConfig().setBaseUrl(host);
    RetrofitManager.getInstance().updateEndpoint(host);

    // Logs the new endpoint setup
    LogUtil.d(">>><<< host addr changed to " + host);
  }

  /**
   * The stored settings JSON is decoded with the same custom Map<Integer, String> adapter the
   * constructor registers; the list argument starts empty.
   */
  private UserContextData userEntityToUserContextData(UserEntity user) {
    Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<Integer, String>>() {
    }.getType(), new MaxCourseVersionDeserializer()).create();
    return new UserContextData(user.getIsNewHouse(), user.getUserId(), user
        .getUserName(), user.getMemberTypeCode(), user.getPartnerCode(),
        user.getDivisionCode(), user.getEmail(),
        user.getFirstName(), user.getLastName(), user.getCountryCode(),
        user.getGender(), new ArrayList<>(),
        user.getSiteVersion(), gson.fromJson(user.getSettings(),
        SettingData.class), user.getFeatures(),
        user.getLogined(), jsonUtil);
  }

  /**
   * Scans every course and level without stopping early, so the last match wins; null when nothing
   * matches.
   */
  private EnrollmentLevelDTO getEnrollmentLevelDTO(List<EnrollmentDTO> enrollmentDTOs, long courseId, long levelId) {
    EnrollmentLevelDTO enrollmentLevelDTO = null;
    for (EnrollmentDTO enrollmentDTO : enrollmentDTOs) {
      for (EnrollmentLevelDTO levelDTO : enrollmentDTO.getLevels()) {
        if (enrollmentDTO.getCourseId() == courseId
            && levelDTO.getLevelId() == levelId) {
          enrollmentLevelDTO = levelDTO;
        }
      }
    }
    return enrollmentLevelDTO;
  }

  /**
   * intValue keeps the low 32 bits, for example 4294967297L gives 1.
   */
  public static int longToInteger(long value) {
    Long longValue = value;
    return longValue.intValue();
  }

  /**
   * Same last-match-wins scan as getEnrollmentLevelDTO, over the locally stored courses and their
   * sorted levels.
   */
  private EnrollableLevelNewEntity getEnrollmentLevelEntity(List<EnrollableCourseNewEntity> enrollableCourseNewEntities, int courseId, int levelId) {
    EnrollableLevelNewEntity enrollableLevelNewEntity = null;

    for (EnrollableCourseNewEntity courseNewEntity : enrollableCourseNewEntities) {
      List<EnrollableLevelNewEntity> enrollableLevelNewEntitys = EnrollmentData.getSortedEnrollableLevles(courseNewEntity);
      for (EnrollableLevelNewEntity levelNewEntity : enrollableLevelNewEntitys) {
        if (courseNewEntity.getCourseId() == courseId
            && levelNewEntity.getLevelId() == levelId) {
          enrollableLevelNewEntity = levelNewEntity;
        }
      }
    }

    return enrollableLevelNewEntity;
  }

  private List<Integer> idsFromUnitDTOList(List<UnitDTO> unitDTOs) {
    List<Integer> ids = new ArrayList<>();
    for (UnitDTO dto : unitDTOs) {
      ids.add(dto.getUnitId());
    }
    return ids;
  }

  /**
   * Needs authenticationInfo non-null; the current tokens and mobile proxy domain go into the
   * error object.
   */
  private ErrorObject getErrorMessage(ServiceResponse serviceResponse) {
    return errorUtil.getErrorMessage(serviceResponse, authenticationInfo
        .getEfidOrToken(), authenticationInfo
        .getAccessKeyOrSession(), domainURLService.getMobileProxyDomain());
  }

  /**
   * Falls back to "GE" only when no stored course contains the level; a found course's code is
   * returned even if null.
   */
  private String getCourseTypeCodeByLevelId(int levelId) {
    EnrollableCourseNewEntity enrollableCourseNewEntity = persistenceManager.getContainingEnrollableCourseByLevelId(levelId);
    String couseTypeCode = "GE";

    if (enrollableCourseNewEntity != null) {
      couseTypeCode = enrollableCourseNewEntity.getCourseTypeCode();
    }

    return couseTypeCode;
  }

  /**
   * Activity ids are the items of relation rows whose parent is this entity's item id, for the
   * current user.
   */
  private ModuleData getModuleDataFrom(CourseItemEntity entity) {
    List<Integer> activityIds = new ArrayList<>();
    Integer moduleId = entity.getItemId();

    List<RelationEntity> activityRelations = persistenceManager.getRelationItemsByParentId(moduleId, String.valueOf(getUserId()));

    for (RelationEntity relation : activityRelations) {
      activityIds.add(relation.getItemId());
    }

    return new ModuleData(moduleId, String.valueOf(entity.getTitleBlurbId()),
        entity.getCategory(), String.valueOf(entity.getIntroductionBlurbId()), activityIds, entity.getCourseVersion());
  }

  private String getCultureCode() {
    return cultureCodeData == null ? null : cultureCodeData.getCultureCode();
  }

  /**
   * Unlike getCultureCode, this dereferences cultureCodeData and throws NullPointerException
   * before a language is chosen.
   */
  private int getCultureId() {
    return persistenceManager.getCultureCodeIntegerId(cultureCodeData.getCultureCode());
  }

  private String getEfidToken() {
    return authenticationInfo == null ? null : authenticationInfo.getEfidOrToken();
  }

  private String getCultureCodeById(int cultureCodeId) {
    return persistenceManager.getCultureCode(cultureCodeId).getCultureCode();
  }

  private String getSiteVersion() {
    return userContextData == null ? null : userContextData.getSiteVersion();
  }

  /**
   * Appends rows for the unit (parent parentId), each lesson (parent unit), each module (parent
   * lesson) and each activity (parent module). All of them get parentId as container. Activity
   * rows take their module's course version.
   */
  private void unitDtoToRelationEntityList(UnitDTO unitItem, int parentId, String courseVersion, String versionId, List<RelationEntity> ret) {
    String userId = String.valueOf(getUserId());

    ret.add(new RelationEntity(null, unitItem.getUnitId(), parentId, CourseItemEntityType.UNIT.ordinal(), versionId, userId, parentId, unitItem.getCourseVersion()));
    for (LessonDTO lesson : unitItem.getLessons()) {
      ret.add(new RelationEntity(null, lesson.getLessonId(), unitItem.getUnitId(), CourseItemEntityType.LESSON.ordinal(), versionId, userId, parentId, lesson.getCourseVersion()));
      for (ModuleDTO module : lesson.getModules()) {
        ret.add(new RelationEntity(null, module.getModuleId(), lesson.getLessonId(), CourseItemEntityType.MODULE.ordinal(), versionId, userId, parentId, module.getCourseVersion()));
        for (ModuleDTO.ActivityId activityId : module.getActivities()) {
          RelationEntity entity;
          entity = new RelationEntity(null, activityId.getActivityId(), module
              .getModuleId(), CourseItemEntityType.ACTIVITY.ordinal(), versionId, userId, parentId, module.getCourseVersion());
          ret.add(entity);
        }
      }
    }
  }
}
