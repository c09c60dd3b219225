package com.melrolix.app.model

import java.io.Serializable

/**
 * Base of the models that travel between screens as an intent extra (Functions.goToNextScreen).
 */
open class Model : Serializable
