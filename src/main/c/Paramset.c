/*
 * libParamset: the native half of pa.slave.jni.Paramset.
 *
 * GetMasterList sends one UDP datagram, one byte holding the master agent class (1..5), with
 * SO_BROADCAST to port 4626 at the address in PARAMSET_SEARCH_ADDRESS (255.255.255.255 where
 * unset), then collects replies for about two seconds: the sender's address is the master's IP,
 * the payload text its name. The result is {ip1, name1, ip2, name2, ...} for class 1 and
 * {ip1, ip2, ...} for the others; it is empty when none answer or a socket call fails.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

#define SEARCH_PORT		4626
#define SEARCH_MSEC		2000
#define MAX_MASTERS		256
#define NAME_LENGTH		256

static long NowMsec(void)
{
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

JNIEXPORT jobjectArray JNICALL Java_pa_slave_jni_Paramset_GetMasterList(JNIEnv *env, jobject obj, jint nMasterAgent)
{
	static char strIp[MAX_MASTERS][INET_ADDRSTRLEN];
	static char strName[MAX_MASTERS][NAME_LENGTH];
	int nFound = 0;
	int nPerMaster = (nMasterAgent == 1) ? 2 : 1;
	const char *strAddress = getenv("PARAMSET_SEARCH_ADDRESS");
	unsigned char cClass = (unsigned char)nMasterAgent;
	struct sockaddr_in addr;
	int on = 1;
	int i;
	jobjectArray result;

	int sock = socket(AF_INET, SOCK_DGRAM, 0);
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_port = htons(SEARCH_PORT);
	if (strAddress == NULL || strAddress[0] == '\0')
		strAddress = "255.255.255.255";
	if (sock >= 0
		&& inet_pton(AF_INET, strAddress, &addr.sin_addr) == 1
		&& setsockopt(sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof(on)) == 0
		&& sendto(sock, &cClass, 1, 0, (struct sockaddr *)&addr, sizeof(addr)) == 1)
	{
		long end = NowMsec() + SEARCH_MSEC;
		long left;
		while (nFound < MAX_MASTERS && (left = end - NowMsec()) > 0)
		{
			struct timeval tv;
			struct sockaddr_in from;
			socklen_t fromLen = sizeof(from);
			ssize_t n;
			tv.tv_sec = left / 1000;
			tv.tv_usec = (left % 1000) * 1000;
			setsockopt(sock, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
			n = recvfrom(sock, strName[nFound], NAME_LENGTH - 1, 0, (struct sockaddr *)&from, &fromLen);
			if (n < 0)
				break;
			strName[nFound][n] = '\0';
			inet_ntop(AF_INET, &from.sin_addr, strIp[nFound], INET_ADDRSTRLEN);
			nFound++;
		}
	}
	if (sock >= 0)
		close(sock);

	result = (*env)->NewObjectArray(env, nFound * nPerMaster, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0; i < nFound; i++)
	{
		(*env)->SetObjectArrayElement(env, result, i * nPerMaster, (*env)->NewStringUTF(env, strIp[i]));
		if (nPerMaster == 2)
			(*env)->SetObjectArrayElement(env, result, i * 2 + 1, (*env)->NewStringUTF(env, strName[i]));
	}
	return result;
}
