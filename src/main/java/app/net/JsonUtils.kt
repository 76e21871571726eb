package app.net

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import java.io.File

/**
 * [JsonUtils]
 *
 * #description: This class is used to support and enable json based operations, including
 * serialization and deserialization
 */
object JsonUtils {
    /**
     * [jackson] Default mapper to perform json operations
     */
    val jackson: ObjectMapper = ObjectMapper().also { jackson ->
        jackson.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        // The Kotlin module lets Jackson build Kotlin classes through their constructors, so
        // default parameter values and non-null types are respected when reading.
        jackson.registerKotlinModule()
    }

    /**
     * Returns the default mapper [jackson]
     */
    @JvmStatic
    fun get(): ObjectMapper = jackson

    /**
     * Performs the unserialization of a json literal string into a POJO of provided class instance.
     * Unknown properties in the json are ignored, but an exception
     * will be generated if a non-nullable field of the POJO is missing.
     *
     * @param data json string to entity object
     * @param type class pointer to be used as a blueprint for building the entity object
     * @param T parameterized type
     * @return entity object of type [T]; throws if unserialization fails
     */
    @JvmStatic
    fun <T> objectOrThrow(data: String, type: Class<T>): T {
        return jackson.readValue(data, type)
    }
    /**
     * Same as objectOrThrow, but returns null for malformed JSON, a type mismatch or a missing
     * non-nullable field. The caller cannot tell which of these happened.
     */
    @JvmStatic
    fun <T> `object`( data: String, type: Class<T>): T? {
        return runCatching { objectOrThrow(data, type) }.getOrNull()
    }

    /**
     * Performs the serialisation of a POJO of provided class instance into a json literal string.
     *
     * @param obj json object to be serialized to a string
     * @return a string literal representation of the json object or null if operation fails
     */
    @JvmStatic
    fun <T> string(obj: T): String? {
        // Returns null instead of throwing when serialization fails.
        return runCatching { jackson.writeValueAsString(obj) }.getOrNull()
    }

    /**
     * Write a POJO of provided class instance into a json literal string.
     * @param obj json object to be serialized
     * @param file Location to write the json string to
     */
    @JvmStatic
    fun <T> writeToDisk(obj: T, file: File) = runCatching { jackson.writeValue(file, obj) }.isSuccess

    /**
     * Performs the unserialization of a json file into a POJO of provided class instance.
     * Unknown properties in the json are ignored, but an exception
     * will be generated if a non-nullable field of the POJO is missing.
     * @param file json string file
     * @param type class pointer to be used as a blueprint for building the entity object
     * @param T parameterized type
     * @return entity object of type [T]; throws if unserialization fails
     */
    @JvmStatic
    fun <T> objectOrThrow(file: File, type: Class<T>): T {
        // Like the string overload, this throws, and it also throws for I/O errors such as a
        // missing or unreadable file.
        return jackson.readValue(file, type)
    }

    /**
     * The value escaped for use inside a JSON string literal, without the surrounding quotes; a
     * null value gives "".
     */
    @JvmStatic
    fun jsonEncode(value: String?): String = value?.let { jackson.writeValueAsString(it).removeSurrounding("\"") }.orEmpty()

    @JvmName("objectOrThrowOf")
    fun <T> String.objectOrThrow(type: Class<T>): T = objectOrThrow(this, type)
}
