/*
 * A stand-in for the machine's sign-in service (the native library "cmc-pta"), used to run and
 * test the console's pass-through logon on this machine. It is not the real service: it signs no
 * one on and asks no other machine.
 *
 * The account this machine's user is signed on as is the environment variable CMC_PTA_ACCOUNT
 * (DOMAIN\name). Its ticket is the 64-bit FNV-1a hash of the account in lower case, 8 bytes, low
 * byte first; the stand-in farm server (standin.LogonService) takes such a ticket for its own
 * account and refuses any other.
 */
#include <ctype.h>
#include <stdlib.h>
#include "com_pelvaro_ima_Plugins_PluginMgr_IMAFarmMgr.h"

#define RESULT_SUCCESS 0
#define RESULT_FAILURE ((jint) 0x80000001)
#define TICKET_LENGTH 8

static const char *account(void)
{
    const char *name = getenv("CMC_PTA_ACCOUNT");
    return name != NULL && *name != '\0' ? name : NULL;
}

/* Fills the Ticket's ticket bytes and length with the ticket of the signed-on account. */
JNIEXPORT jint JNICALL Java_com_pelvaro_ima_Plugins_PluginMgr_IMAFarmMgr_getTicket(JNIEnv *env, jobject mgr,
    jobject ticket, jstring address)
{
    const char *name = account();
    if (name == NULL || ticket == NULL)
        return RESULT_FAILURE;

    unsigned long long hash = 14695981039346656037ULL;
    for (const char *c = name; *c != '\0'; c++)
    {
        hash ^= (unsigned char) tolower((unsigned char) *c);
        hash *= 1099511628211ULL;
    }
    jbyte bytes[TICKET_LENGTH];
    for (int i = 0; i < TICKET_LENGTH; i++)
        bytes[i] = (jbyte) (hash >> (8 * i));

    jclass type = (*env)->GetObjectClass(env, ticket);
    jfieldID lengthField = (*env)->GetFieldID(env, type, "length", "I");
    jfieldID bytesField = (*env)->GetFieldID(env, type, "ticket", "[B");
    if (lengthField == NULL || bytesField == NULL)
        return RESULT_FAILURE;
    jbyteArray array = (jbyteArray) (*env)->GetObjectField(env, ticket, bytesField);
    if (array == NULL || (*env)->GetArrayLength(env, array) < TICKET_LENGTH)
        return RESULT_FAILURE;
    (*env)->SetByteArrayRegion(env, array, 0, TICKET_LENGTH, bytes);
    (*env)->SetIntField(env, ticket, lengthField, TICKET_LENGTH);
    return RESULT_SUCCESS;
}

/* The signed-on account, or null when there is none. */
JNIEXPORT jstring JNICALL Java_com_pelvaro_ima_Plugins_PluginMgr_IMAFarmMgr_getUserName(JNIEnv *env, jobject mgr)
{
    const char *name = account();
    return name == NULL ? NULL : (*env)->NewStringUTF(env, name);
}
