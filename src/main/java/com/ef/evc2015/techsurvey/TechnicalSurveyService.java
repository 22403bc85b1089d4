/*
 * Fetches and saves the class technical survey for the current user through Retrofit and RxJava,
 * using the user's auth headers, etown domain and the survey URLs from the cached bootstrap
 * response. Both calls run the request on the IO scheduler and switch to the main thread. They
 * report to their SingleAction callbacks from inside a map step, so the subscribe onNext handlers
 * do nothing. Transport errors go to the inherited handleServiceRequestErrorWithException together
 * with the failure callback. Server error codes other than SUCCESS_CODE are collapsed to
 * INNER_SERVER_ERROR before callers see them.
 */
package com.ef.evc2015.techsurvey;

import android.content.Context;

import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.blurb.CultureCodeMapper;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.retrofit.WebService;
import com.ef.evc2015.retrofit.model.response.TechSurvey;
import com.ef.evc2015.user.User;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TechnicalSurveyService extends BaseWebService {

    public void getTechSurvey(final SingleAction<TechSurvey> successAction,
                              final SingleAction<Integer> failureAction,
                              Context context) {
        // Headers, culture code and survey URL are read on the calling thread when the method
        // runs, before any scheduler switch, so the current user must already hold its bootstrap
        // response with etownApi set.
        Map<String, String> headers = User.getCurrentUser().getAuthenticationHeader();
        String cultureCode = getCultureCode(context);

        Observable<TechSurvey> observable =
                RetrofitManager
                        .build(User.getCurrentUser().getEtownDomain())
                        .create(WebService.class)
                        .getTechSurvey(headers, getSurveyUrl(), getSurveyClassName(), cultureCode);

        // retry resubscribes to the request up to retryTimes times on error before the error
        // handler runs; because it sits before map, the callbacks fire only for the emission that
        // finally arrives.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryTimes)
                .map(new Func1<TechSurvey, TechSurvey>() {
                    // This map runs after observeOn, so both callbacks are invoked on the main
                    // thread; an exception thrown by a callback here becomes an onError in RxJava
                    // and reaches the error handler below.
                    @Override
                    public TechSurvey call(TechSurvey techSurvey) {
                        // Only an errorCode equal to SUCCESS_CODE counts as success; any other
                        // code reports INNER_SERVER_ERROR to failureAction rather than the
                        // server's own code.
                        if (techSurvey.errorCode == BaseWebService.SUCCESS_CODE) {
                            if (successAction != null) {
                                successAction.invoke(techSurvey);
                            }
                        } else {
                            if (failureAction != null) {
                                failureAction.invoke(INNER_SERVER_ERROR);
                            }
                        }
                        return techSurvey;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // NOP
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleServiceRequestErrorWithException(throwable, failureAction);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // NOP
                    }
                });
    }

    private String getSurveyClassName() {
        return "ClassTechnicalSurvey";
    }

    private String getCultureCode(Context context) {
        return CultureCodeMapper.getCultureCode(context);
    }

    private String getSurveyUrl() {
        return User.getCurrentUser().bootstrapResponse.etownApi.getSurveyUrl;
    }

    /**
     * Unlike getTechSurvey this request has no retry step, and the callback receives its result
     * from the map step.
     */
    public void saveTechSurvey(TechSurveySaveModel techSurveySaveModel, SingleAction<Integer> callback) {
        Map<String, String> headers = User.getCurrentUser().getAuthenticationHeader();

        RetrofitManager
                .build(User.getCurrentUser().getEtownDomain())
                .create(WebService.class)
                .saveTechSurvey(headers, getSendSurveyUrl(), techSurveySaveModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Map<String, Integer>, Object>() {
                    @Override
                    public Object call(Map<String, Integer> techSurvey) {
                        // errorCode is the inherited field, so a null response leaves in place
                        // whatever value it held from an earlier call.
                        if (techSurvey != null) {
                            errorCode = techSurvey.get("errorCode");
                        }
                        // Collapses every code other than SUCCESS_CODE, so from this step the
                        // callback sees only SUCCESS_CODE or INNER_SERVER_ERROR.
                        if (errorCode != BaseWebService.SUCCESS_CODE) {
                            errorCode = BaseWebService.INNER_SERVER_ERROR;
                        }
                        if (callback != null) {
                            callback.invoke(errorCode);
                        }

                        return errorCode;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleServiceRequestErrorWithException(throwable, callback);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    private String getSendSurveyUrl() {
        return User.getCurrentUser().bootstrapResponse.etownApi.sendSurveyUrl;
    }
}
