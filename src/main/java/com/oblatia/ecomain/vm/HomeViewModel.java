package com.oblatia.ecomain.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.oblatia.eco.architect.vo.Resource;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleMarketDo;
import com.oblatia.ecomain.model.SaleHomeModel;
import com.oblatia.ecomain.presenter.ShopRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The B-style shop home's data: its channels (the shop home of page type 1, or the brands of 3) and
 * the market of a channel's head, each loaded off the main thread from the shop's server and handed
 * on as loading, then success or error.
 */
public class HomeViewModel extends ViewModel {

    private final MutableLiveData<Resource<List<SaleChannelTypeDo>>> channelTypeList = new MutableLiveData<>();
    private final MutableLiveData<Resource<SaleMarketDo>> topMarket = new MutableLiveData<>();

    public LiveData<Resource<List<SaleChannelTypeDo>>> getChannelTypeList() {
        return channelTypeList;
    }

    public LiveData<Resource<SaleMarketDo>> getTopMarket() {
        return topMarket;
    }

    public void loadChannelTypeList(int pageType) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", String.valueOf(pageType));
        channelTypeList.setValue(Resource.<List<SaleChannelTypeDo>>loading(null));
        ShopRequest.get(HttpMethod.SALE_HOME, params, new TypeToken<BaseModel<SaleHomeModel>>() {
        }.getType(), new ShopRequest.Answer<SaleHomeModel>() {
            @Override
            public void on(SaleHomeModel home, String error) {
                channelTypeList.setValue(home != null ? Resource.success(home.channel_list)
                        : Resource.<List<SaleChannelTypeDo>>error(error, null));
            }
        });
    }

    /** The market of the channel's head; forceUpdate marks it as a refresh's. */
    public void loadTopMarket(final SaleChannelTypeDo channelType) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_type", String.valueOf(channelType.channel_type));
        params.put("channel_id", String.valueOf(channelType.id));
        topMarket.setValue(Resource.<SaleMarketDo>loading(null));
        ShopRequest.get(HttpMethod.SALE_MARKET, params, new TypeToken<BaseModel<SaleMarketDo>>() {
        }.getType(), new ShopRequest.Answer<SaleMarketDo>() {
            @Override
            public void on(SaleMarketDo market, String error) {
                if (market != null) {
                    market.refresh = channelType.forceUpdate;
                    topMarket.setValue(Resource.success(market));
                } else {
                    topMarket.setValue(Resource.<SaleMarketDo>error(error, null));
                }
            }
        });
    }
}
