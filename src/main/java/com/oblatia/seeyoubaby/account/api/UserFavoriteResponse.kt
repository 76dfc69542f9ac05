/*
 * Gson model whose JSON "data" array becomes the list of MyTopicModel favorites.
 */
package com.oblatia.seeyoubaby.account.api

import com.google.gson.annotations.SerializedName
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel

data class UserFavoriteResponse(
    @SerializedName("data")
    var userFavorites: List<MyTopicModel>
)
