/*
 * Turns the error body of a failed Retrofit response into an ErrorModel by building a Retrofit
 * instance with a Gson converter only to borrow its body converter; no request is sent to the base
 * URL.
 */
package com.melrolix.app.networks

import com.melrolix.app.model.ErrorModel
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class ErrorHandlingUtility {

    companion object {
        /**
         * Builds a new Retrofit and converter on every call, and returns null when conversion
         * throws NumberFormatException or IOException, while other exceptions propagate.
         */
        fun parseError(response: Response<*>): ErrorModel? {
            val builder = Retrofit.Builder()
                .baseUrl("https://errors-api.example/dev/")
                .addConverterFactory(GsonConverterFactory.create())
            val retrofit = builder.build()
            // The empty annotation array lets the Gson factory pick the converter for ErrorModel.
            val converter = retrofit
                .responseBodyConverter<ErrorModel>(
                    ErrorModel::class.java, arrayOfNulls<Annotation>(0)
                )
            var error: ErrorModel? = null
            try {
                error = converter.convert(response.errorBody())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return error
        }
    }
}
