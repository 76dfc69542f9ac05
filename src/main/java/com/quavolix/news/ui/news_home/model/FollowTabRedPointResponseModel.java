package com.quavolix.news.ui.news_home.model;

/** The follow tab's red point answer (NewsApiService.getFocusRedPoint); nothing reads it yet. */
public class FollowTabRedPointResponseModel {
}
