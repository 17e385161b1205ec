// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_completion_rating_post that CompletionRatingPostActivity.kt uses.
package kotlinx.android.synthetic.main.activity_completion_rating_post

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.tech.hailu.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each read calls findViewById again, unlike kotlin-android-extensions, which caches the view per
 * activity after the first lookup.
 */
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.btnPostRating get() = findViewById<View>(R.id.btnPostRating)
val Activity.ciMyNetworkImg get() = findViewById<CircleImageView>(R.id.ciMyNetworkImg)
val Activity.ciNetworkPicPost get() = findViewById<CircleImageView>(R.id.ciNetworkPicPost)
val Activity.ciOtherNetworkPic get() = findViewById<CircleImageView>(R.id.ciOtherNetworkPic)
val Activity.etRatingComment get() = findViewById<EditText>(R.id.etRatingComment)
val Activity.liDisplayRating get() = findViewById<View>(R.id.liDisplayRating)
val Activity.liMyFeedBack get() = findViewById<View>(R.id.liMyFeedBack)
val Activity.liOtherFeedBack get() = findViewById<View>(R.id.liOtherFeedBack)
val Activity.liPostRating get() = findViewById<View>(R.id.liPostRating)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.myCommentTitle get() = findViewById<View>(R.id.myCommentTitle)
val Activity.rbMyNetwork get() = findViewById<RatingBar>(R.id.rbMyNetwork)
val Activity.rbMyProduct get() = findViewById<RatingBar>(R.id.rbMyProduct)
val Activity.rbOtherNetwork get() = findViewById<RatingBar>(R.id.rbOtherNetwork)
val Activity.rbOtherProduct get() = findViewById<RatingBar>(R.id.rbOtherProduct)
val Activity.rbPostNetwork get() = findViewById<RatingBar>(R.id.rbPostNetwork)
val Activity.rbProductRating get() = findViewById<RatingBar>(R.id.rbProductRating)
val Activity.tvMyComment get() = findViewById<TextView>(R.id.tvMyComment)
val Activity.tvMyNetwork get() = findViewById<TextView>(R.id.tvMyNetwork)
val Activity.tvMyNetworkRating get() = findViewById<TextView>(R.id.tvMyNetworkRating)
val Activity.tvMyProductRating get() = findViewById<TextView>(R.id.tvMyProductRating)
val Activity.tvNetworkNamePost get() = findViewById<TextView>(R.id.tvNetworkNamePost)
val Activity.tvOtherComment get() = findViewById<TextView>(R.id.tvOtherComment)
val Activity.tvOtherCommentTitle get() = findViewById<View>(R.id.tvOtherCommentTitle)
val Activity.tvOtherNetwork get() = findViewById<TextView>(R.id.tvOtherNetwork)
val Activity.tvOtherNetworkRating get() = findViewById<TextView>(R.id.tvOtherNetworkRating)
val Activity.tvOtherNetworkTitle get() = findViewById<TextView>(R.id.tvOtherNetworkTitle)
val Activity.tvOtherProductRating get() = findViewById<TextView>(R.id.tvOtherProductRating)
