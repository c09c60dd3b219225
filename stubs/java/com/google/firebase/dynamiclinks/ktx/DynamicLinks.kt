// Stand-in for firebase-dynamic-links-ktx's Firebase.dynamicLinks (com.google.firebase.dynamiclinks.ktx),
// an extension on firebase-common-ktx's real Firebase object.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
