/*
 * A stand-in for the local client program (the native library "Native"), used to run and test the
 * servers plug-in's desktop sessions and shadowing on this machine. It is not the client: it
 * connects to no server and shows no session. It answers that the client is installed and may
 * shadow, and a launch writes to the process's output what it was asked to start: the file's path
 * and its lines, or the command line.
 *
 * This machine's console session is logon id 0 and the client's port the default, 1494.
 */
#include <stdio.h>
#include <unistd.h>
#include "com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative.h"

#define LOGON_ID 0
#define CLIENT_PORT 1494

JNIEXPORT jboolean JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_IsClientInstalled(
    JNIEnv *env, jobject self)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_IsShadowEnabled(
    JNIEnv *env, jobject self)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_GetCurrentLogonID(
    JNIEnv *env, jobject self)
{
    return LOGON_ID;
}

JNIEXPORT jstring JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_GetComputerName(
    JNIEnv *env, jobject self)
{
    char name[256] = "";
    gethostname(name, sizeof name - 1);
    return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jint JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_GetICAPort(
    JNIEnv *env, jobject self)
{
    return CLIENT_PORT;
}

/* Starts the client with a file (its path) or a command line; answers whether one was given. */
JNIEXPORT jboolean JNICALL Java_com_pelvaro_ima_Plugins_ServerMgrNew_View_Dialog_CIMANative_LaunchLocalICAClient(
    JNIEnv *env, jobject self, jstring command, jboolean asyn)
{
    if (command == NULL)
        return JNI_FALSE;
    const char *text = (*env)->GetStringUTFChars(env, command, NULL);
    jboolean given = text[0] != '\0';
    FILE *file = given ? fopen(text, "r") : NULL;
    if (file != NULL)
    {
        printf("client: file %s\n", text);
        char line[1024];
        while (fgets(line, sizeof line, file) != NULL)
            fputs(line, stdout);
        fclose(file);
    }
    else if (given)
        printf("client: command %s\n", text);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, command, text);
    return given;
}
