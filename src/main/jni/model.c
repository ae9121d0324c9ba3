/*
 * InternalModel's native part: puts the serial port that InternalModel opened into raw mode at the
 * configured baud rate (termios).
 */
#include <jni.h>
#include <termios.h>

/* The int behind a java.io.FileDescriptor: its field "descriptor" on Android, "fd" on the JDK. */
static int descriptor_of(JNIEnv *env, jobject fileDescriptor) {
	jclass clazz = (*env)->GetObjectClass(env, fileDescriptor);
	jfieldID field = (*env)->GetFieldID(env, clazz, "descriptor", "I");
	if (field == NULL) {
		(*env)->ExceptionClear(env);
		field = (*env)->GetFieldID(env, clazz, "fd", "I");
		if (field == NULL) {
			(*env)->ExceptionClear(env);
			return -1;
		}
	}
	return (*env)->GetIntField(env, fileDescriptor, field);
}

static speed_t speed_of(int baudrate) {
	switch (baudrate) {
	case 1200: return B1200;
	case 2400: return B2400;
	case 4800: return B4800;
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	case 460800: return B460800;
	case 921600: return B921600;
	default: return B0;
	}
}

/* A -1 means 8 data bits, no parity (1 odd, 2 even) and 1 stop bit. */
JNIEXPORT jboolean JNICALL Java_com_ixsaria_libs_base_abstrat_InternalModel_nativeModifyFdAttribute(
		JNIEnv *env, jobject thiz, jobject fileDescriptor, jint baudrate, jint dataBits,
		jint parity, jint stopBits) {
	struct termios options;
	speed_t speed = speed_of(baudrate);
	int fd = descriptor_of(env, fileDescriptor);
	if (fd < 0 || speed == B0 || tcgetattr(fd, &options) != 0)
		return JNI_FALSE;
	cfmakeraw(&options);
	cfsetispeed(&options, speed);
	cfsetospeed(&options, speed);
	options.c_cflag |= CLOCAL | CREAD;
	options.c_cflag &= ~(CSIZE | PARENB | PARODD | CSTOPB);
	options.c_cflag |= dataBits == 5 ? CS5 : dataBits == 6 ? CS6 : dataBits == 7 ? CS7 : CS8;
	if (parity == 1)
		options.c_cflag |= PARENB | PARODD;
	else if (parity == 2)
		options.c_cflag |= PARENB;
	if (stopBits == 2)
		options.c_cflag |= CSTOPB;
	if (tcsetattr(fd, TCSANOW, &options) != 0)
		return JNI_FALSE;
	return JNI_TRUE;
}
