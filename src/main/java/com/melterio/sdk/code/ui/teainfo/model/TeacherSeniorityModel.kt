package com.melterio.sdk.code.ui.teainfo.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A teacher's record: companies worked with, experience, and example cases. */
class TeacherSeniorityModel : Serializable {
    @SerializedName("cooperation_projects")
    var cooperationProjects: List<ServiceCoperationProjectModel>? = null

    @SerializedName("experiences")
    var experiences: List<ExperienceModel>? = null

    @SerializedName("predict_examples")
    var predictExamples: List<PredictExamplesModel>? = null

    class ServiceCoperationProjectModel : Serializable {
        @SerializedName("logo")
        var logo: String? = null

        @SerializedName("name")
        var name: String? = null
    }

    class ExperienceModel : Serializable {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("images")
        var images: List<String>? = null
    }

    class PredictExamplesModel : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("server_predict_duration")
        var serverPredictDuration: String? = null

        @SerializedName("description")
        var description: String? = null
    }
}
