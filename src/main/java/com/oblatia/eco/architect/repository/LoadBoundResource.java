/*
 * Combines a LiveData database source and a network call into one LiveData of Resource states,
 * using a MediatorLiveData to switch sources as each stage completes. The constructor runs on the
 * main thread and publishes loading, then either fetches at once or waits for the first database
 * value and asks shouldFetch. A successful response is saved on the disk IO executor, after which
 * a fresh loadFromDb query publishes success on the main thread. A failed response calls
 * onFetchFailed and republishes database values with the response's status.
 */
package com.oblatia.eco.architect.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.oblatia.eco.architect.AppExecutors;
import com.oblatia.eco.architect.utils.ResourceUtils;
import com.oblatia.eco.architect.vo.Resource;

public abstract class LoadBoundResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData();
    private final AppExecutors executors;

    @MainThread
    public LoadBoundResource(boolean networkFirst) {
        this.executors = AppExecutors.getInstance();
        // loadFromDb and createCall are invoked from this constructor before subclass field
        // initializers run, so overrides must not depend on subclass fields.
        this.result.setValue(Resource.loading(null));
        LiveData dbSource = this.loadFromDb();
        if (networkFirst) {
            this.fetchFromNetwork(dbSource);
        } else {
            this.result.addSource(dbSource, (dbData) -> {
                this.onDbValue(dbSource, (ResultType) dbData);
            });
        }

    }

    private void onDbValue(LiveData dbSource, ResultType dbData) {
        // The first database value only drives the decision; after re-attaching, publishDbValue
        // removes the source again, so just one further database value is published as success.
        this.result.removeSource(dbSource);
        if (this.shouldFetch(dbData)) {
            this.fetchFromNetwork(dbSource);
        } else {
            this.result.addSource(dbSource, (dbDataNew) -> {
                publishDbValue(dbSource, (ResultType) dbDataNew);
            });
        }

    }

    private void publishDbValue(LiveData dbSource, ResultType dbData) {
        this.result.removeSource(dbSource);
        this.publishSuccess(dbData);
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData apiResponse = this.createCall();
        // While the request is pending, database values are republished as loading with the cached
        // data.
        this.result.addSource(dbSource, (dbData) -> {
            publishLoading(dbData);
        });
        this.result.addSource(apiResponse, (networkResponse) -> {
            onNetworkResponse(apiResponse, dbSource, (Resource<RequestType>) networkResponse);
        });
    }

    private void publishLoading(ResultType dbData) {
        this.postResource(Resource.loading(dbData));
    }

    private void onNetworkResponse(LiveData apiResponse, LiveData dbSource, Resource<RequestType> networkResponse) {
        // Both sources are detached so that neither the response nor database changes fire again
        // while this response is handled.
        this.result.removeSource(apiResponse);
        this.result.removeSource(dbSource);
        if (networkResponse.isSuccessful()) {
            this.executors.diskIO().execute(() -> {
                this.processNetworkResponse(networkResponse);
            });
        } else {
            this.onFetchFailed();
            this.result.addSource(dbSource, (dbData) -> {
                this.mergeResult(networkResponse, (ResultType) dbData);
            });
        }

    }

    private void processNetworkResponse(Resource<RequestType> networkResponse) {
        // This runs on the disk IO executor; the reload is posted back to the main thread because
        // postResource calls setValue, which LiveData requires on the main thread.
        this.saveCallResult(networkResponse.data);
        this.executors.mainThread().execute(() -> {
            this.reloadFromDb();
        });
    }

    private void reloadFromDb() {
        // A new query is used because the original dbSource was detached; the new source is not
        // kept, so it stays attached.
        this.result.addSource(this.loadFromDb(), (dbData) -> {
            this.publishSuccess(dbData);
        });
    }

    private void publishSuccess(ResultType dbData) {
        this.postResource(Resource.success(dbData));
    }

    private void mergeResult(Resource<RequestType> networkResource, ResultType dbData) {
        this.postResource(Resource.create(networkResource.status, dbData));
    }

    @MainThread
    private void postResource(Resource<ResultType> resource) {
        // setValue is skipped when ResourceUtils.isSame reports a match with the current value, so
        // observers are not notified again for a repeated state.
        if (!ResourceUtils.isSame((Resource) this.result.getValue(), resource)) {
            this.result.setValue(resource);
        }

    }

    public LiveData<Resource<ResultType>> getResult() {
        return this.result;
    }

    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @MainThread
    @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    @MainThread
    @NonNull
    protected abstract LiveData<Resource<RequestType>> createCall();

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    protected void onFetchFailed() {
    }
}
