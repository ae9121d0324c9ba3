/*
 * Stage's native part: an epoll instance that waits on the port, and a pipe that wakes the wait.
 * Their descriptors live in Stage's fields mEpollFd, mReadPipeFd and mWritePipeFd.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <sys/epoll.h>
#include <unistd.h>

/* Stage's EVENT_INPUT, EVENT_OUTPUT and EVENT_ET. */
#define EVENT_INPUT (1 << 0)
#define EVENT_OUTPUT (1 << 1)
#define EVENT_ET (1 << 5)

static int get_field(JNIEnv *env, jobject thiz, const char *name) {
	jclass clazz = (*env)->FindClass(env, "com/ixsaria/libs/base/abstrat/Stage");
	return (*env)->GetIntField(env, thiz, (*env)->GetFieldID(env, clazz, name, "I"));
}

static void set_field(JNIEnv *env, jobject thiz, const char *name, int value) {
	jclass clazz = (*env)->FindClass(env, "com/ixsaria/libs/base/abstrat/Stage");
	(*env)->SetIntField(env, thiz, (*env)->GetFieldID(env, clazz, name, "I"), value);
}

JNIEXPORT jboolean JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_open(JNIEnv *env, jobject thiz) {
	int pipeFds[2];
	struct epoll_event event = { .events = EPOLLIN };
	int epollFd = epoll_create1(EPOLL_CLOEXEC);
	if (epollFd < 0)
		return JNI_FALSE;
	if (pipe2(pipeFds, O_NONBLOCK | O_CLOEXEC) != 0) {
		close(epollFd);
		return JNI_FALSE;
	}
	event.data.fd = pipeFds[0];
	if (epoll_ctl(epollFd, EPOLL_CTL_ADD, pipeFds[0], &event) != 0) {
		close(epollFd);
		close(pipeFds[0]);
		close(pipeFds[1]);
		return JNI_FALSE;
	}
	set_field(env, thiz, "mEpollFd", epollFd);
	set_field(env, thiz, "mReadPipeFd", pipeFds[0]);
	set_field(env, thiz, "mWritePipeFd", pipeFds[1]);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_addFd(JNIEnv *env, jobject thiz,
		jint fd, jint epollEvents) {
	struct epoll_event event = { .events = 0 };
	if (epollEvents & EVENT_INPUT)
		event.events |= EPOLLIN;
	if (epollEvents & EVENT_OUTPUT)
		event.events |= EPOLLOUT;
	if (epollEvents & EVENT_ET)
		event.events |= EPOLLET;
	event.data.fd = fd;
	return epoll_ctl(get_field(env, thiz, "mEpollFd"), EPOLL_CTL_ADD, fd, &event) == 0;
}

JNIEXPORT jboolean JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_removeFd(JNIEnv *env,
		jobject thiz, jint fd) {
	return epoll_ctl(get_field(env, thiz, "mEpollFd"), EPOLL_CTL_DEL, fd, NULL) == 0;
}

/* The fd that is ready; after a wake, the drained pipe's fd; -1 on timeout or error. */
JNIEXPORT jint JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_pollInner(JNIEnv *env, jobject thiz,
		jint timeout) {
	struct epoll_event event;
	char buffer[16];
	int readPipeFd = get_field(env, thiz, "mReadPipeFd");
	if (epoll_wait(get_field(env, thiz, "mEpollFd"), &event, 1, timeout) != 1)
		return -1;
	if (event.data.fd == readPipeFd)
		while (read(readPipeFd, buffer, sizeof(buffer)) > 0)
			;
	return event.data.fd;
}

JNIEXPORT void JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_wake(JNIEnv *env, jobject thiz) {
	int writePipeFd = get_field(env, thiz, "mWritePipeFd");
	if (writePipeFd >= 0 && write(writePipeFd, "W", 1) < 0)
		return;
}

/* The fields are set to -1, so a wake after close writes nowhere. */
JNIEXPORT void JNICALL Java_com_ixsaria_libs_base_abstrat_Stage_close(JNIEnv *env, jobject thiz) {
	const char *names[] = { "mEpollFd", "mReadPipeFd", "mWritePipeFd" };
	for (int i = 0; i < 3; i++) {
		int fd = get_field(env, thiz, names[i]);
		if (fd >= 0)
			close(fd);
		set_field(env, thiz, names[i], -1);
	}
}
