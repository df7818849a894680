// Stand-in for the Firebase Kotlin entry object com.google.firebase.Firebase (firebase-common).
package com.google.firebase

object Firebase
