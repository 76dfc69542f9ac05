package com.oblatia.seeyoubaby.circle.bean

/** One block of a saved rich text: type 1 a picture (imgUrl), 2 a paragraph (text), 3 a video (its poster imgUrl and videoUrl). */
class RichInputModel {
    var type: Int = 0
    var text: String? = null
    var imgUrl: String? = null
    var videoUrl: String? = null
}
