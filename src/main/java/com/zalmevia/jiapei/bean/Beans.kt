/*
 * Types for the API's JSON replies and for values stored in preferences, read and written by Moshi
 * through Kotlin reflection. Most fields are nullable, so a null in the JSON is accepted.
 */
package com.zalmevia.jiapei.bean

data class AppInfo(val name: String?, val appVersion: String?)

data class Car(val id: Int, val tag: String?, var title: String?, val isSubject: Int)

data class Cars(val title: String, val cars: List<Car>)

/**
 * Any count may be null; AchievementActivity shows such a count as 0.
 */
data class Stat(val hasBeenDone: Int?, val passRate: Int?, val examTimes: Int?)

data class UserInfo(val username: String?, val headPortrait: String?, val stat: Stat)

class Article

class ArticleContent

class Banner

class ChildQues

data class Desc(val title: String?, val content: String?)

data class H5Urls(val onlineService: String?)

class OneKeyLoginDto

class QuestionType

class SmsCode
