/*
 * Hosts the profile screen inside an otherwise empty layout. It reads the username and userID
 * extras from the launching intent and hands them unchanged, under the same keys, to a new
 * UserProfileFragment added into the root container.
 */
package com.melrolix.app.controllers.userprofile

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.melrolix.app.R

class UserProfile : AppCompatActivity() {

    /**
     * Lazy, so the intent is read on first use in onCreate; a missing extra yields null, which is
     * stored in the bundle as null.
     */
    private val userName by lazy { intent.getStringExtra("username") }
    private val userID by lazy { intent.getStringExtra("userID") }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        setContentView(R.layout.layout_empty)
        val profileFragment = UserProfileFragment()
        val bundle = Bundle()
        bundle.putString("username", userName)
        bundle.putString("userID", userID)
        profileFragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(R.id.root, profileFragment)
            .commit()
    }


}
